/*
 * Handles the result of parsing an SVGA file for an SVGAImageView. On success it wraps the movie
 * in a drawable with empty dynamic content, starts playback and attaches SvgaGiftPlayCallback. On
 * error it hides the view and calls scheduleNextGift.
 */
package app.gift

import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class SvgaGiftCallback(
    val view: SVGAImageView,
    val listener: GiftQueueManager
) : SVGAParser.ParseCompletion {
    override fun onError() {
        this.view.visibility = 8
        this.listener.scheduleNextGift()
    }

    override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
        val drawable = SVGADrawable(svgaVideoEntity, SVGADynamicEntity())
        this.view.setImageDrawable(drawable)
        this.view.startAnimation()
        this.view.setCallback(SvgaGiftPlayCallback(this.view, this.listener))
    }
}
