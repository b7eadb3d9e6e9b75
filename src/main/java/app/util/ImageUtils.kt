/*
 * Static image helpers: they format a seconds timestamp as a date, load avatars and images into
 * views with Glide, and send an image through the system share chooser.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.nimlib.sdk.uinfo.model.UserInfo
import com.sollenix.salvia.R
import com.sollenix.salvia.ui.activity.NewBaseActivity
import java.text.SimpleDateFormat
import java.util.Date

object ImageUtils {

@SuppressLint("SimpleDateFormat")
@JvmStatic
fun formatDate(timeStamp: Long): String{
    // Input is in seconds and is scaled to milliseconds, so 90 becomes 90000. The pattern uses the
    // default time zone.
    return SimpleDateFormat("yyyy-MM-dd").format(Date(timeStamp * 1000L))
}

@JvmStatic
fun loadAvatar(view: ImageView?, account: String) {
    if (view == null) return
    // User info comes from the messaging SDK's user service. Any exception during the lookup or
    // the load is swallowed, and the view is left unchanged.
    try {
        val userInfo: UserInfo = NIMClient.getService(UserService::class.java).getUserInfo(account)
        // Load user avatar image using Glide
        val imageUrl = userInfo.getAvatar()
        if (imageUrl != null) {
            Glide.with(view.context).load(imageUrl).centerCrop()
                .into(view)
        }
    } catch (e: Exception) {
    }
}

@JvmStatic
fun loadImage(view: ImageView, imageUrl: String?) {
    // Shows the default drawable while loading and the failure drawable if the load fails.
    Glide.with(view.context).load(imageUrl).placeholder(R.drawable.basic_image_default_le)
        .error(R.drawable.basic_image_failed_le)
        .centerCrop()
        .into(view)
}

@JvmStatic
fun shareImage(context: NewBaseActivity, uri: Uri, requestCode: Int) {
    val shareIntent = Intent()
    shareIntent.setAction("android.intent.action.SEND")
    shareIntent.setType("image/png")
    shareIntent.putExtra("android.intent.extra.STREAM", uri)
    // Started for a result, so the activity receives requestCode when the chooser returns.
    context.startActivityForResult(
        Intent.createChooser(
            shareIntent,
            context.getResources().getString(R.string.text_share)
        ), requestCode
    )
}
}
