/*
 * Supplies the picture selector with a crop step that hands each image to UCrop with the given
 * options, using Glide to load the bitmaps UCrop shows. The nested engine serves UCrop's image
 * requests, and its bitmap target passes the decoded bitmap, or null on failure, back to UCrop's
 * callback.
 */
package app.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.Glide
import com.luck.picture.lib.engine.CropFileEngine
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropImageEngine

class CropEngineImpl(val options: UCrop.Options) :CropFileEngine{
    override fun onStartCrop(
        fragment: Fragment?,
        srcUri: Uri?,
        destinationUri: Uri?,
        dataSource: ArrayList<String>?,
        requestCode: Int
    ) {
        // Source and destination must be non-null here; a null in either throws before UCrop
        // starts.
        val uCrop = UCrop.of(srcUri!!, destinationUri!!, dataSource)
        uCrop.withOptions(options)
        uCrop.setImageEngine(GlideCropImageEngine())
        // The crop result returns to the fragment under requestCode; a null fragment throws.
        uCrop.start(fragment!!.requireActivity(), fragment, requestCode)
    }

    class GlideCropImageEngine : UCropImageEngine {
        override fun loadImage(context: Context?, url: Uri?, maxWidth: Int, maxHeight: Int, call: UCropImageEngine.OnCallbackListener<Bitmap>?) {
            if (context == null) {
                return
            }
            // Glide sizes the load to maxWidth by maxHeight and delivers it through
            // CropBitmapTarget rather than into a view.
            Glide.with(context).asBitmap().override(maxWidth, maxHeight).load(url).into(CropBitmapTarget(call))
        }

        override fun loadImage(context: Context?, url: String?, imageView: ImageView?) {
            if (context == null) {
                return
            }
            if (imageView != null) {
                // Preview loads are fixed at 180 by 180 pixels; without a view nothing is loaded.
                Glide.with(context).load(url).override(180,180).into(imageView)
            }
        }

        class CropBitmapTarget(val listener: UCropImageEngine.OnCallbackListener<Bitmap>?) : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                listener?.onCall(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                listener?.onCall(null)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        }
    }
}
