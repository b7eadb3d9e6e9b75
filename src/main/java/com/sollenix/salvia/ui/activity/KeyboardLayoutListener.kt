/*
 * Scrolls a login layout so that a text view stays above the soft keyboard. On each layout pass it
 * measures how far the visible window frame falls short of the decor view's height, and it treats
 * a gap of more than 126 px as needing a scroll.
 */
package com.sollenix.salvia.ui.activity

import android.graphics.Rect
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView
import display.DensityUtils

class KeyboardLayoutListener(
    private val activity: LoginActivity,
    private val contentView: TextView,
    private val scrollLayout: RelativeLayout
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val visibleFrame = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(visibleFrame)

        val screenHeight = activity.window.decorView.height
        if ((screenHeight - visibleFrame.bottom) > 126) {
            val contentLocation = IntArray(2)
            contentView.getLocationInWindow(contentLocation)
            val contentBottom = contentLocation[1] + contentView.height

            // Once the view's bottom already sits above the visible bottom, the listener
            // unregisters itself and clears activity.layoutListener, so it never scrolls again.
            if (visibleFrame.bottom > contentBottom) {
                if (activity.layoutListener != null) {
                    val observer = activity.viewTreeObserver!!
                    if (observer.isAlive) {
                        observer.removeOnGlobalLayoutListener(this)
                    }
                }
                activity.layoutListener = null
            } else {
                // For example, a view bottom of 1500 and a visible bottom of 1200 give a scroll of
                // 300 px plus 20 dp, which leaves a 20 dp margin.
                activity.keyboardScrollY =
                    (contentBottom - visibleFrame.bottom) + DensityUtils.dp2px(20f)
                scrollLayout.scrollTo(0, activity.keyboardScrollY)
            }
        } else {
            // When the gap is at or below the threshold, the layout returns to its top.
            scrollLayout.scrollTo(0, 0)
        }
    }
}
