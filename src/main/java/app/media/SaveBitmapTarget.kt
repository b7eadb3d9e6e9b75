/*
 * Writes a loaded bitmap to the shared Pictures folder as a JPEG at quality 100, named from the
 * current time, and tells the user whether the save worked. On Android Q and later it inserts a
 * pending MediaStore row, streams the image into it and then clears the pending flag. On older
 * versions it writes a file directly under the public Pictures directory.
 */
package app.media

import android.app.Activity
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.utils.ToastUtils
import com.sollenix.salvia.R
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

class SaveBitmapTarget(val activity:Activity) :CustomTarget<Bitmap>(){
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // For example, a save at 1000 ms is named salvia_1000.jpg.
        val fileName = "salvia_${System.currentTimeMillis()}" + ".jpg"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            // IS_PENDING 1 keeps the entry hidden from other apps until the bytes are written and
            // the flag is reset below.
            values.put(MediaStore.Images.Media.IS_PENDING, 1)
            val uri = activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            try {
                val fos: OutputStream? = if (uri != null) activity.contentResolver.openOutputStream(uri) else null
                if (fos == null) {
                    // If no stream can be opened, the half-created row is deleted so that no empty
                    // entry stays behind.
                    if (uri != null) activity.contentResolver.delete(uri, null, null)
                    ToastUtils.showToast(activity, activity.getString(R.string.save_error))
                    return
                }
                fos.use {
                    // Save image to file
                    resource.compress(Bitmap.CompressFormat.JPEG, 100, it)
                }
                // Only IS_PENDING is sent in the update, so values is cleared first to avoid
                // re-sending the name, type and path.
                values.clear()
                values.put(MediaStore.Images.Media.IS_PENDING, 0)
                if (uri != null) {
                    activity.contentResolver.update(uri, values, null, null)
                }
                ToastUtils.showToast(activity, activity.getString(R.string.save_success))
            } catch (e: Exception) {
                // Any failure while writing or publishing removes the inserted row before the
                // error toast is shown.
                if (uri != null) activity.contentResolver.delete(uri, null, null)
                ToastUtils.showToast(activity, activity.getString(R.string.save_error))
            }
        } else {
            val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), fileName)
            try {
                val fos: FileOutputStream = FileOutputStream(file)
                fos.use {
                    resource.compress(Bitmap.CompressFormat.JPEG, 100, it)
                }
                val authority = activity.packageName + ".fileProvider"
                // The returned content URI is not kept; success is reported once the write and
                // this call both finish without throwing.
                FileProvider.getUriForFile(activity, authority, file)
                ToastUtils.showToast(activity, activity.getString(R.string.save_success))
            } catch (e: Exception) {
                ToastUtils.showToast(activity, activity.getString(R.string.save_error))
            }
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {}
}
