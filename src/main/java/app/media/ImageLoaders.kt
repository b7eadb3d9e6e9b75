/*
 * Every load, and the pausing and resuming of requests, first checks usable, so a call made with a
 * destroyed activity does nothing instead of reaching Glide. The private constructor leaves
 * Holder.instance as the one shared loader.
 */
package app.media

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.luck.picture.lib.engine.ImageEngine

/** Loads images with Glide, for the app's own views and as the picture picker's image engine. */
class ImageLoaders private constructor() : ImageEngine {
    override fun loadImage(context: Context, url: String?, imageView: ImageView?) {
        // Unlike the sized load below, this one also returns early for a null view.
        if (imageView == null || !usable(context)) return
        Glide.with(context).load(url).into(imageView)
    }

    override fun loadImage(context: Context, imageView: ImageView, url: String?, maxWidth: Int, maxHeight: Int) {
        if (!usable(context)) return
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView)
    }

    override fun loadAlbumCover(context: Context, url: String?, imageView: ImageView) {
        if (!usable(context)) return
        // Album covers decode as a bitmap, sized to 180 by 180 and center-cropped; grid cells
        // below use 200 by 200.
        Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop().into(imageView)
    }

    override fun loadGridImage(context: Context, url: String?, imageView: ImageView) {
        if (!usable(context)) return
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView)
    }

    override fun pauseRequests(context: Context) {
        // Pauses the requests of the Glide request manager for this context; resumeRequests starts
        // them again.
        if (usable(context)) Glide.with(context).pauseRequests()
    }

    override fun resumeRequests(context: Context) {
        if (usable(context)) Glide.with(context).resumeRequests()
    }

    /** Glide refuses a destroyed activity. */
    private fun usable(context: Context): Boolean =
        !(context is android.app.Activity && context.isDestroyed)

    object Holder {
        @JvmField
        val instance = ImageLoaders()
    }
}
