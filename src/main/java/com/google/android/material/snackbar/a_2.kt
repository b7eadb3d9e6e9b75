package com.google.android.material.snackbar

import android.app.Dialog
import android.view.View
import app.ui.dialog.ActionDialog
import app.ui.dialog.DialogActionListener
import app.util.AppHelper
import app.util.ConfirmDialogListener
import app.util.DoneCallback
import app.util.FinishCallback
import com.sollenix.salvia.ui.fragment.QuestionFragment

/**
 * The app's click listeners that its callers build under this name (an R8 lambda group; Material
 * holds no such class). [kind] picks the branch; [first] and [second] are cast to its types.
 */
class a_2(val kind: Int, val first: Any?, val second: Any?) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // The question banner opens the link it was given.
            7 -> AppHelper.openUri((first as QuestionFragment).requireActivity(), second as String)
            // Each dialog button closes its dialog before the listener runs.
            11 -> {
                (first as ActionDialog).dismiss()
                (second as DialogActionListener).onCancel()
            }
            12 -> {
                (first as Dialog).dismiss()
                (second as ConfirmDialogListener).onConfirm()
            }
            13 -> {
                (first as Dialog).dismiss()
                (second as DoneCallback).onDone()
            }
            14 -> {
                (first as Dialog).dismiss()
                (second as FinishCallback).onFinished()
            }
        }
    }
}
