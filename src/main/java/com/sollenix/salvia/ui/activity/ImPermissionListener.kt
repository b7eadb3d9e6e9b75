/*
 * Reacts to the chat screen's picture permission request. When everything is granted, it opens the
 * picture selector. The limit and callback depend on whether the activity is in service mode. When
 * not everything is granted, it picks a toast based on whether READ_MEDIA_IMAGES was among the
 * requested permissions.
 */
package com.sollenix.salvia.ui.activity

import android.Manifest
import android.widget.Toast
import app.media.MediaPickerHelper
import com.sollenix.salvia.R
import permission.PermissionCallback
import java.util.ArrayList

class ImPermissionListener(private val activity: NewImChatActivity) : PermissionCallback {
    override fun onGranted(
        permissions: ArrayList<String>,
        allGranted: Boolean
    ) {
        if (allGranted) {
            // Service mode always allows up to 9 pictures and routes them to MediaSelectCallback.
            // Otherwise the limit is the activity's remainingCount, and the pictures go to
            // SendMediaListFunction.
            if (activity.isService) {
                MediaPickerHelper.getInstance().openPictureSelector(
                    activity,
                    9,
                    MediaSelectCallback(activity)
                )
            } else {
                MediaPickerHelper.getInstance().openPictureSelector(
                    activity,
                    activity.remainingCount,
                    SendMediaListFunction(activity)
                )
            }
        } else {
            // Requests that include READ_MEDIA_IMAGES get the storage-specific message; any other
            // request gets the generic denial text.
            if (permissions.contains(Manifest.permission.READ_MEDIA_IMAGES)) {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.permission_storage_disabled),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.permission_denied),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Left empty; denial is handled by the allGranted false branch above.
     */
    override fun onDenied(permissions: ArrayList<String>, neverAskAgain: Boolean) {
    }
}
