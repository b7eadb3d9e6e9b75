/*
 * Click listener that dismisses its dialog on any click; codes 1, 2 and 0 and every other value
 * all take the same dismiss path.
 */
package app.util

import android.app.Dialog
import android.view.View

class MultiCaseDismissListener(
    private val dialog: Dialog,
    private val code: Int
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (code) {
            1 -> dialog.dismiss()
            2 -> dialog.dismiss()
            0 -> dialog.dismiss()
            else -> dialog.dismiss()
        }
    }
}
