package app.util

import android.app.Activity
import android.view.View

/** The window a keyboard listener measures: the activity's decor view. */
class LayoutMetrics(activity: Activity) {
    val decorView: View = activity.window.decorView
}
