/*
 * Checks the text typed into a dialog and passes it on. Blank input is ignored without a message,
 * short input shows a toast, and valid input hides the keyboard and goes to the listener together
 * with the request code and the dialog, which this class does not dismiss.
 */
package app.util

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.sollenix.salvia.R

class DialogSubmitListener(
    private val input: EditText?, private val context: Activity,
    private val requestCode: Int, private val dialog: Dialog, private val listener: DialogActionListener
    ) : View.OnClickListener {

    override fun onClick(v: View?) {
        val userInput = input?.text?.toString().orEmpty().trim()

        if (userInput.isEmpty()) {
            return
        }
        // Length is checked after trimming, so "  ab " counts as 2 characters and is rejected.
        if (userInput.length < 3) {
            Toast.makeText(context, context.getResources().getString(R.string.text_please_input_at_least_text), Toast.LENGTH_SHORT).show()
            return
        }
        if (input != null) {
            AppHelper.hideKeyboard(context, input)
        }
        listener.onDialogAction(requestCode, userInput, dialog)
    }
}
