package picker

import android.view.View

/**
 * The dialog's text button: it closes the dialog with the date on the wheels, which becomes the
 * birthday and is handed to the callback (the close icon dismisses without a date).
 */
class CancelClickListener(private val dialog: DateWheelDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.takeDate()
        dialog.callback?.onDateSet(dialog.birthData)
        dialog.dialog.dismiss()
    }
}
