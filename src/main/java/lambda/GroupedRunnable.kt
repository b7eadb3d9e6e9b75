package lambda

import app.gift.GiftQueueManager
import app.gift.SvgaGiftCallback
import com.opensource.svgaplayer.SVGAParser
import giftitem.GiftQueueItem
import java.net.URL

/**
 * A task the gift banner queue posts; kind 29 plays the shown gift's animation on the manager's
 * SVGA view, whose end moves the queue on (SvgaGiftCallback). Without a view or an animation the
 * queue moves on at once.
 */
class GroupedRunnable(val kind: Int, val target: Any, val arg: Any?) : Runnable {
    override fun run() {
        when (kind) {
            29 -> {
                val manager = target as GiftQueueManager
                val item = arg as GiftQueueItem
                val view = manager.svgaView
                val url = item.gift.svgUrl
                if (view == null || url.isNullOrEmpty()) {
                    manager.scheduleNextGift()
                    return
                }
                view.visibility = 0
                SVGAParser(view.context).decodeFromURL(URL(url), SvgaGiftCallback(view, manager))
            }
        }
    }
}
