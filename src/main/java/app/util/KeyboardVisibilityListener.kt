/*
 * Global layout observer that judges whether the soft keyboard is visible from the gap between the
 * root view height and the visible window frame. It records the result in a shared LayoutState and
 * notifies its listener only when the state flips.
 */
package app.util

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

class KeyboardVisibilityListener(
    private val rootContentView: View,
    private val keyboardState: LayoutState
) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val availableAreaRect = Rect()
        rootContentView.getWindowVisibleDisplayFrame(availableAreaRect)

        val heightDifference =
            (rootContentView.rootView.height - (availableAreaRect.bottom - availableAreaRect.top))
        // The gap is measured in pixels. A root view 2000 high with a visible frame 1200 high
        // gives 800, which counts as the keyboard being shown.
        val keyboardHeightThreshold = 300
        if (heightDifference > keyboardHeightThreshold) {
            if (!keyboardState.visible) {
                keyboardState.visible = true
                keyboardState.listener?.onChanged(true)
            }
        } else if (keyboardState.visible) {
            keyboardState.visible = false
            keyboardState.listener?.onChanged(false)
        }
    }
}
