package app.gift

import com.opensource.svgaplayer.SVGAImageView
import app.svga.parser.SvgaCache
import app.svga.parser.SvgaDrawable
import app.svga.parser.SvgaParser
import app.svga.parser.SvgaVideoEntity

class SvgaGiftCallback(
    val view: SVGAImageView,
    val listener: GiftQueueManager
) : SvgaParser.LoadCallback {
    /**
     * Hides the view (8 is View.GONE) and moves the queue on.
     */
    override fun onPlayEnd() {
        this.view.visibility = 8
        this.listener.scheduleNextGift()
    }

    /**
     * Plays the parsed entity in a drawable with a new cache; the play callback hides the view
     * when playback ends.
     */
    override fun onVideoLoaded(svgaVideoEntity: SvgaVideoEntity) {
        val drawable = SvgaDrawable(svgaVideoEntity, SvgaCache())
        this.view.setImageDrawable(drawable)
        this.view.d()
        this.view.setCallback(SvgaGiftPlayCallback(this.view, this.listener))
    }
}
