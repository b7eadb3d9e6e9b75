package display

import android.app.Activity
import android.content.Context
import android.content.res.Resources

/** dp to px with the device density, and the screen and status bar sizes. */
object DensityUtils {
    /** Rounds to the nearest pixel: 10 dp at density 2.75 gives 28 px. */
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getScreenWidth(context: Context?): Int = (context?.resources ?: Resources.getSystem()).displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context?): Int = (context?.resources ?: Resources.getSystem()).displayMetrics.heightPixels

    /** The status bar height the system declares, or 0 when it declares none. */
    @JvmStatic
    fun statusBarHeight(activity: Activity?): Int {
        val res = activity?.resources ?: Resources.getSystem()
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}
