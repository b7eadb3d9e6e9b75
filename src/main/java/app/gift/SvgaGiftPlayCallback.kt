/*
 * Cleans up an SVGAImageView after playback. onFinished and onStop both stop the view, honouring
 * clearsAfterStop, and set visibility to View.GONE. Only onFinished calls scheduleNextGift.
 */
package app.gift

import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGACallback

class SvgaGiftPlayCallback(
    val view: SVGAImageView,
    val listener: GiftQueueManager
) : SVGACallback {
    override fun onFinished() {
        val imageView = this.view
        imageView.stopAnimation(imageView.clearsAfterStop)
        this.view.visibility = 8
        this.listener.scheduleNextGift()
    }

    override fun onStart() {
    }

    override fun onStop() {
        val imageView = this.view
        imageView.stopAnimation(imageView.clearsAfterStop)
        this.view.visibility = 8
    }
}
