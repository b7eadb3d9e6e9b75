/*
 * Copies the touch position, progress and swipe edge of a platform back event into read-only
 * fields once, at construction, and formats all four in toString.
 */
package androidx.activity

import android.window.BackEvent

class BackEventCompat(backEvent: BackEvent) {
    val touchX: Float
    val touchY: Float
    val progress: Float
    val swipeEdge: Int

    init {
        touchX = a_2.a.d(backEvent)
        touchY = a_2.a.e(backEvent)
        progress = a_2.a.b(backEvent)
        swipeEdge = a_2.a.c(backEvent)
    }

    override fun toString(): String {
        return "BackEventCompat{touchX=$touchX, touchY=$touchY, progress=$progress, swipeEdge=$swipeEdge}"
    }
}
