/*
 * Reacts to the permission request made before picking an avatar. When every permission is
 * granted, it opens PictureSelector's image gallery with a camera entry, UCrop cropping and
 * compression. The picked media then reaches AvatarSelectedAction through PictureResultAdapter.
 * When permissions are denied with no further prompts allowed, it toasts which of camera and
 * gallery were refused and sends the user to the app settings.
 */
package com.sollenix.salvia.ui.activity

import android.Manifest
import android.content.Context
import android.widget.Toast
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.sollenix.salvia.R
import com.yalantis.ucrop.UCrop
import app.media.CropEngineImpl
import app.media.ImageCompressor
import app.media.ImageLoaders
import app.media.MediaPickerHelper
import app.media.PictureResultAdapter
import permission.PermissionCallback
import permission.PermissionRequest

class PerfectUserInfoPermissionCallback(private val activity: PerfectUserInfoActivity) :
    PermissionCallback {
    override fun onGranted(permissions: ArrayList<String>, allGranted: Boolean) {
        // The picker opens only when every requested permission was granted. Otherwise a toast is
        // shown for each of CAMERA and READ_MEDIA_IMAGES missing from the list.
        if (allGranted) {
            // 确保单例已初始化
            MediaPickerHelper.getInstance()
            val onResult = AvatarSelectedAction(activity)
            // setCircleDimmedLayer(true) gives the UCrop screen a circular crop frame. These
            // options reach the picker only through CropEngineImpl below.
            val options = UCrop.Options()
            options.setCircleDimmedLayer(true)
            // The result is delivered asynchronously to the adapter, which wraps the avatar
            // action. The selected path is therefore applied only after the picker closes.
            PictureSelector.create(activity as Context)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(ImageLoaders.Holder.instance)
                .setCropEngine(CropEngineImpl(options))
                .setCompressEngine(ImageCompressor())
                .setLanguage(8)
                .isDisplayCamera(true)
                .forResult(PictureResultAdapter(onResult))
        } else {
            if (!permissions.contains(Manifest.permission.CAMERA)) {
                Toast.makeText(activity, activity.getString(R.string.camera_permission), Toast.LENGTH_SHORT)
                    .show()
            }
            if (!permissions.contains(Manifest.permission.READ_MEDIA_IMAGES)) {
                Toast.makeText(activity, activity.getString(R.string.gallery_permission), Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    override fun onDenied(permissions: ArrayList<String>, doNotAskAgain: Boolean) {
        // A denial that may still be asked again gives no feedback here. Only a permanent denial
        // leads to toasts and the settings screen.
        if (doNotAskAgain) {
            val cameraDenied = permissions.contains(Manifest.permission.CAMERA)
            if (cameraDenied) {
                Toast.makeText(activity, activity.getString(R.string.camera_rejected), Toast.LENGTH_SHORT)
                    .show()
            }
            val galleryDenied = permissions.contains(Manifest.permission.READ_MEDIA_IMAGES)
            if (galleryDenied) {
                Toast.makeText(activity, activity.getString(R.string.gallery_rejected), Toast.LENGTH_SHORT)
                    .show()
            }
            // Settings is opened for the whole denied list, even when it holds neither camera nor
            // gallery.
            PermissionRequest.openSettings(activity, permissions)
        }
    }
}
