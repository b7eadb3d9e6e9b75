package app.util

import android.app.Dialog

/** Receives what a dialog submits (a typed text or a rating) with the dialog, which it closes itself. */
interface DialogActionListener {
    fun onDialogAction(requestCode: Int, input: String, dialog: Dialog)
}
