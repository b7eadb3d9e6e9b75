package app.util

import android.app.Activity
import android.text.TextUtils
import app.ui.Toaster

/** The forced log-out (a 406 answer) met by a request of its own: the session is dropped and the server's message shown. */
object ShareEventObserver {
    @JvmStatic
    fun handle(activity: Activity?, message: String?) {
        LoginHelper.logout2(activity)
        if (activity != null && !TextUtils.isEmpty(message)) {
            Toaster(activity, message!!).show2()
        }
    }
}
