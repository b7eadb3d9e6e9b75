package app.util

/** The two buttons of a confirm dialog. */
interface ConfirmDialogListener {
    fun onConfirm()

    fun cancel()
}
