/*
 * Click listener whose only effect is dismissing the dialog, whatever the code value is.
 */
package app.util

import android.app.Dialog
import android.view.View

public class DismissOnTapListener(private val dialog: Dialog, private val code: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (code) {
            0 -> dialog.dismiss()
            else -> dialog.dismiss()
        }
    }
}
