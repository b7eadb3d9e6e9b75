package app.ui.dialog

/** The confirm and cancel buttons of an ActionDialog. */
interface DialogActionListener {
    fun onConfirm()

    fun onCancel()
}
