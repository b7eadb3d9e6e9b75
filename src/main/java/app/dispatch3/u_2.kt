package app.dispatch3

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * The notification check Toaster makes under this name: a system Toast shows only while the app
 * may post notifications, otherwise Toaster draws the message in the activity's own window.
 */
class u_2(val context: Context) {
    fun a(): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()
}
