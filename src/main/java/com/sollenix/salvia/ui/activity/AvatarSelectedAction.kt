package com.sollenix.salvia.ui.activity

import com.bumptech.glide.Glide
import com.luck.picture.lib.entity.LocalMedia
import app.media.MediaPickerHelper
import unnamed.PathJoiner

class AvatarSelectedAction(private val activity: PerfectUserInfoActivity) : Function1<ArrayList<LocalMedia?>?, Unit> {
    override fun invoke(result: ArrayList<LocalMedia?>?) {
        if (result != null) {
            // Only index 0 is read, so one picked image is expected.
            val media = result[0]
            var path: String? = null
            if (media != null) {
                path = MediaPickerHelper.getInstance().resolvePath(media)
            }
            val avatarPath = PathJoiner.join("file://", path)
            activity.userInfo.setPhoto(avatarPath)
            // Glide is skipped once the activity is destroyed, but the photo path has already been
            // saved.
            if (!activity.isDestroyed) {
                Glide.with(activity)
                    .load(avatarPath)
                    .into(activity.binding.avatar)
            }
        }
    }
}
