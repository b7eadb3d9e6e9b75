package app.gift

import com.opensource.svgaplayer.SVGAImageView
import app.svga.parser.SvgaPlayCallback

class SvgaGiftPlayCallback(
    val view: SVGAImageView,
    val listener: GiftQueueManager
) : SvgaPlayCallback {
    /**
     * Unlike onStop, finishing also schedules the next gift; a stop only hides the view.
     */
    override fun onFinished() {
        val imageView = this.view
        imageView.e(imageView.c)
        this.view.visibility = 8
        this.listener.scheduleNextGift()
    }

    override fun onStart() {
    }

    override fun onStop() {
        val imageView = this.view
        imageView.e(imageView.c)
        this.view.visibility = 8
    }
}
