/*
 * Reacts to the outcome of a permission request for saving an image. Once every permission is
 * granted, it loads imageUrl as a bitmap with Glide and hands it to SaveBitmapTarget; otherwise it
 * shows a toast explaining the refusal.
 */
package app.media

import android.app.Activity
import android.graphics.Bitmap
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import permission.PermissionCallback
import permission.PermissionRequest
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.luck.picture.lib.utils.ToastUtils
import com.sollenix.salvia.R

class ImageSavePermissionListener(activity: FragmentActivity, val imageUrl:String) :
    PermissionCallback {
    val activity: Activity = activity

    override fun onGranted(permissions: ArrayList<String>, isAllGranted: Boolean) {
        // A partial grant still ends in a toast and no save.
        if (isAllGranted) {
            val requestBuilder: RequestBuilder<Bitmap> =
                Glide.with(activity).asBitmap().load(imageUrl)
            requestBuilder.into(SaveBitmapTarget(activity))
        } else {
            Toast.makeText(activity, activity.getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDenied(permissions: ArrayList<String>, hasPermanentDenied: Boolean) {
        if (hasPermanentDenied) {
            ToastUtils.showToast(activity, activity.getString(R.string.picture_jurisdiction_setting))
            // After a permanent denial the user is sent to the settings screen, with an empty
            // permission list.
            PermissionRequest.openSettings(activity, ArrayList())
        } else {
            ToastUtils.showToast(activity, activity.getString(R.string.picture_save_error))
        }
    }
}
