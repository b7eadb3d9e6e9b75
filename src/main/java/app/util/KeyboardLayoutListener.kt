package app.util

import android.view.ViewTreeObserver

/** Tells the listener when the keyboard opens or closes over the measured window. */
class KeyboardLayoutListener(metrics: LayoutMetrics, listener: LayoutState.StateListener) :
    ViewTreeObserver.OnGlobalLayoutListener by KeyboardVisibilityListener(
        metrics.decorView,
        LayoutState().also { it.listener = listener }
    )
