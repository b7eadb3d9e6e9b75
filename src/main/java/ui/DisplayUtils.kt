/*
 * Converts density-independent pixel sizes to physical pixels.
 */
package ui

import android.content.Context

object DisplayUtils {
@JvmStatic
fun dpToPx(dp: Int, context: Context): Int {
    // The fraction is truncated toward zero: 10dp at density 2.625 gives 26.
    return (dp * context.resources.displayMetrics.density).toInt()
}
}
