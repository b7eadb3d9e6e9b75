/*
 * Sends each picked media item as a chat image in list order, skipping a null list, null items,
 * and items whose path MediaPickerHelper cannot resolve.
 */
package com.sollenix.salvia.ui.activity

import app.media.MediaPickerHelper
import com.luck.picture.lib.entity.LocalMedia

class MediaSelectCallback(val activity: NewImChatActivity) : Function1<ArrayList<LocalMedia?>?, Unit> {
    override fun invoke(result: ArrayList<LocalMedia?>?) {
        result?.forEach { media: LocalMedia? ->
            if (media != null) {
                MediaPickerHelper.getInstance().resolvePath(media)?.let { realPath: String ->
                    activity.sendImage(realPath)
                }
            }
        }
    }
}
