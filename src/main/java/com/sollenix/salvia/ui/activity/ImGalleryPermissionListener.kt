/*
 * Once all requested permissions are granted, it opens a video-only gallery with a camera entry
 * and a single selection, using crop and compress engines. The picked result goes through
 * PictureResultAdapter to a VideoMessageSender for the chat activity. If any permission is
 * missing, it shows a media-disabled toast instead.
 */
package com.sollenix.salvia.ui.activity

import android.content.Context
import android.widget.Toast
import app.media.ImageCompressor
import app.media.CropEngineImpl
import app.media.ImageLoaders
import app.media.MediaPickerHelper
import app.media.PictureResultAdapter
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.sollenix.salvia.R
import com.yalantis.ucrop.UCrop
import permission.PermissionCallback
import java.util.ArrayList

class ImGalleryPermissionListener(private val activity: NewImChatActivity) : PermissionCallback {
    override fun onGranted(
        permissions: ArrayList<String>,
        allGranted: Boolean
    ) {
        if (allGranted) {
            MediaPickerHelper.getInstance().let {
                // isGif(false) and setMaxSelectNum(1) limit the pick to one item with no GIFs; the
                // result handler receives at most one video.
                PictureSelector.create(activity as Context)
                    .openGallery(SelectMimeType.ofVideo())
                    .setImageEngine(ImageLoaders.Holder.instance)
                    .isDisplayCamera(true)
                    .setMaxSelectNum(1)
                    .setCropEngine(CropEngineImpl(UCrop.Options()))
                    .setCompressEngine(ImageCompressor())
                    .isGif(false)
                    .forResult(PictureResultAdapter(VideoMessageSender(activity)))
            }
        } else {
            // This branch runs when onGranted reports that not every permission was granted.
            Toast.makeText(
                activity,
                activity.getString(R.string.permission_media_disabled),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Left empty, so denial feedback comes only from the false branch of onGranted.
     */
    override fun onDenied(permissions: ArrayList<String>, neverAskAgain: Boolean) {
    }
}
