package app.util

import android.app.Activity
import android.content.pm.ActivityInfo

/** Applied before a screen's onCreate: the app's screens are portrait. */
object ActivityStyler {
    @JvmStatic
    fun applyStyle(activity: Activity) {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
