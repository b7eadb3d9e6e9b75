/*
 * Receives media picked in the picture selector and sends each item as an image in the chat. A
 * null list is ignored and null entries are skipped. Items whose path MediaPickerHelper cannot
 * resolve are dropped without notice.
 */
package com.sollenix.salvia.ui.activity

import com.luck.picture.lib.entity.LocalMedia
import app.media.MediaPickerHelper

class SendMediaListFunction(
    private val activity: NewImChatActivity
) : (ArrayList<LocalMedia?>?) -> Unit {
    override fun invoke(localMedias: ArrayList<LocalMedia?>?) {
        if ((null == localMedias)) {
            return
        }
        localMedias.filterNotNull().forEach {
            val mediaPickerHelper: MediaPickerHelper = MediaPickerHelper.getInstance()

            val imagePath: String? = mediaPickerHelper.resolvePath(it)
            if (imagePath != null) {
                activity.sendImage(imagePath)
            }
        }
    }
}
