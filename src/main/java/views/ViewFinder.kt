package views

import android.view.View
import android.view.ViewGroup

/** Finds a view by id among the descendants of rootView (rootView itself excluded), as bindings do. */
object ViewFinder {
    @JvmStatic
    fun <T : View> findChildViewById(id: Int, rootView: View): T? {
        if (rootView !is ViewGroup) return null
        for (i in 0 until rootView.childCount) {
            @Suppress("UNCHECKED_CAST")
            val view = rootView.getChildAt(i).findViewById<View>(id) as T?
            if (view != null) return view
        }
        return null
    }
}
