/*
 * Receives the result of the live channel's photo and camera permission request. A full grant
 * opens a one-image gallery picker with a camera entry, cropping and compression and no GIFs, and
 * hands the result to a HomeCallbackFunction. A partial grant or a permanent denial shows one tip
 * per missing permission, and a permanent denial also opens the app settings.
 */
package app.fragments.handlers

import android.Manifest
import android.widget.Toast
import app.media.CropEngineImpl
import app.media.ImageCompressor
import app.media.ImageLoaders
import app.media.PictureResultAdapter
import permission.PermissionCallback
import permission.PermissionRequest
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.sollenix.salvia.R
import com.sollenix.salvia.ui.fragment.LiveChannelFragment
import com.yalantis.ucrop.UCrop
import java.util.ArrayList

class LiveChannelPermissionCallback(@JvmField val fragment: LiveChannelFragment) :
    PermissionCallback {

    override fun onGranted(grantedPermissions: ArrayList<String>, all: Boolean) {

        // all is true only when every requested permission was granted; a partial grant shows tips
        // and never opens the picker.
        if (all) {
            // The result callback wraps this object with code 1, and PictureResultAdapter wraps it
            // again as the picker's result listener.
            val onResult = HomeCallbackFunction(this, 1)
            PictureSelector.create(fragment.hostActivity).openGallery(SelectMimeType.ofImage())
                .setImageEngine(ImageLoaders.Holder.instance)
                .setCropEngine(CropEngineImpl(UCrop.Options()))
                .setCompressEngine(ImageCompressor()).isDisplayCamera(true)
                .setMaxSelectNum(1).isGif(false).setLanguage(8)
                .forResult(PictureResultAdapter<LocalMedia>(onResult))
        } else {

            // On a partial grant, one tip is shown per permission name not found in
            // grantedPermissions, camera first, then photos.
            if (!grantedPermissions.contains(Manifest.permission.CAMERA)) {
                Toast.makeText(
                    fragment.activity,
                    fragment.activity!!.getString(R.string.camera_permission_denied_tips),
                    Toast.LENGTH_SHORT
                ).show()
            }

            if (!grantedPermissions.contains(Manifest.permission.READ_MEDIA_IMAGES)) {
                Toast.makeText(
                    fragment.activity,
                    fragment.activity!!.getString(R.string.photo_permission_denied_tips),
                    Toast.LENGTH_SHORT
                ).show()
            }

        }
    }


    override fun onDenied(deniedPermissions: ArrayList<String>, never: Boolean) {
        // Denials that can still be asked again do nothing here; only a never-ask-again denial
        // shows the forbid tips, camera first, then photos, and sends the user to settings.
        if (never) {
            // 检查相机权限是否被拒绝
            if (deniedPermissions.contains(Manifest.permission.CAMERA)) {
                // 相机权限被拒绝，显示提示消息
                Toast.makeText(
                    fragment.activity,
                    fragment.activity!!.getString(R.string.forbid_camera_permission_tips),
                    Toast.LENGTH_SHORT
                ).show()

            }

            // 检查读取媒体图像权限是否被拒绝
            if (deniedPermissions.contains(Manifest.permission.READ_MEDIA_IMAGES)) {
                // 读取媒体图像权限被拒绝，显示提示消息
                Toast.makeText(
                    fragment.activity,
                    fragment.activity!!.getString(R.string.forbid_photo_permission_tips),
                    Toast.LENGTH_SHORT
                ).show()
            }
            // 提示用户去授予权限
            PermissionRequest.openSettings(fragment.activity, deniedPermissions)
        }
    }
}
