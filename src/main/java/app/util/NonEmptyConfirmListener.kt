/*
 * Confirm handler for a dialog that asks for a reason. Blank or whitespace-only input shows a
 * toast and keeps the dialog open. Otherwise the dialog is dismissed first and then the stored
 * callback's onDone runs.
 */
package app.util

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import app.adapter.ForumDeleteCallback
import app.ui.Toaster
import com.sollenix.salvia.R

class NonEmptyConfirmListener(
    private val input: EditText, private val context: Activity,
    private val dialog: Dialog,listener: ForumDeleteCallback
) : View.OnClickListener {
    private val listener: DoneCallback

    init {
        this.listener = listener
    }

    override fun onClick(v: View?) {
        if (input.text.toString().trim().isEmpty()) {
            val msg = context.getResources().getString(R.string.text_please_give_reason)
            Toaster(context, msg).show2()
        } else {
            dialog.dismiss()
            listener.onDone()
        }
    }
}
