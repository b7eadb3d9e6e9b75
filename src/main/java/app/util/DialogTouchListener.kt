/*
 * On any touch, clears FLAG_NOT_FOCUSABLE so the dialog can take focus, then returns false so the
 * view still gets the event.
 */
package app.util

import android.app.Dialog
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

internal class DialogTouchListener(  var dialog: Dialog) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        return false
    }

}
