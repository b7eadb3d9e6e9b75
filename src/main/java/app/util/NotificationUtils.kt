package app.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat

/**
 * Posts a notification; tapping it starts the app's launcher screen with the uri as its "uri"
 * extra, which the start screen hands on to be opened.
 */
object NotificationUtils {
    private const val CHANNEL_ID = "messages"

    @JvmStatic
    fun showNotification(context: Context, title: String?, content: String?, uri: String?) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A plain name in place of a link names the channel (a call's "voiceaccompany" notice).
        val channelId = if (uri != null && !uri.contains("://")) uri else CHANNEL_ID
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        if (channelId == CHANNEL_ID) launch?.putExtra("uri", uri)
        val id = System.currentTimeMillis().toInt()
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(context.applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.sym_def_app_icon)
            .setContentTitle(title)
            .setContentText(content)
            .setAutoCancel(true)
        if (launch != null) {
            builder.setContentIntent(
                PendingIntent.getActivity(context, id, launch, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            )
        }
        manager.notify(id, builder.build())
    }
}
