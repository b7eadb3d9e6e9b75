/*
 * Opens the image gallery with cropping, compression and a camera entry, with GIFs excluded, and
 * turns a chosen LocalMedia into a file path. A single shared instance is created lazily, under a
 * lock, on the first getInstance call.
 */
package app.media

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.PictureFileUtils
import com.sollenix.salvia.MyApplication
import com.yalantis.ucrop.UCrop

class MediaPickerHelper {
    fun <T : LocalMedia?> openPictureSelector(context : Context, maxSelectNum:Int , onResult:(ArrayList<T>?) ->Unit){
        val options = UCrop.Options()
        options.setCircleDimmedLayer(false)
        // Results arrive through PictureResultAdapter, which wraps onResult; up to maxSelectNum
        // images may be picked.
        PictureSelector.create(context as Context)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(ImageLoaders.Holder.instance)
            .setCropEngine(CropEngineImpl(options))
            .setCompressEngine(ImageCompressor())
            .isDisplayCamera(true)
            .setMaxSelectNum(maxSelectNum)
            .isGif(false)
            .setLanguage(8)
            .forResult(PictureResultAdapter(onResult))
    }

    fun resolvePath(media: LocalMedia):String{
        // The compressed path wins when set; otherwise a content URI path is resolved to a file
        // path, and any other path falls back to realPath.
        val path: String = if (!TextUtils.isEmpty(media.compressPath)) {
            media.compressPath
        } else {
            if (!TextUtils.isEmpty(media.path) && media.path.startsWith("content:")) {
                val uri = Uri.parse(media.path)
                PictureFileUtils.getPath(MyApplication.getInstance(), uri)
            } else media.realPath
        }
        return path
    }

    companion object{
        private val instance: Lazy<MediaPickerHelper> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MediaPickerHelper() }

        @JvmStatic
        fun getInstance(): MediaPickerHelper = instance.value
    }
}
