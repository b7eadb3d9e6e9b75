package app.util

import android.app.Activity
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat

/** The status bar of a screen: white with dark icons by default, or a given colour. */
object StatusBarHelper {
    @JvmStatic
    fun setup(activity: Activity) {
        activity.window.statusBarColor = android.graphics.Color.WHITE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decor = activity.window.decorView
            decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    @JvmStatic
    fun setStatusBarColor(activity: Activity, colorRes: Int) {
        activity.window.statusBarColor = ContextCompat.getColor(activity, colorRes)
    }
}
