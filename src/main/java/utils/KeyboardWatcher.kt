package utils

import android.view.View

/**
 * The soft keyboard of a window: app.dispatch4.DispatchRunnable (kind 24) compares the visible frame
 * of [decorView] with [screenHeight] and tells the [Listener] whether the keyboard covers more than
 * [keyboardThreshold] pixels.
 */
class KeyboardWatcher(
    @JvmField val decorView: View,
    @JvmField val screenHeight: Int,
    @JvmField val keyboardThreshold: Int
) {
    interface Listener {
        fun onKeyboardShown()
        fun onKeyboardHidden()
    }
}
