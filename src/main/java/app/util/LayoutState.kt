package app.util

/** Whether the soft keyboard is up, shared by the listeners of one screen. */
class LayoutState {
    @JvmField var visible = false
    @JvmField var listener: StateListener? = null

    interface StateListener {
        fun onChanged(visible: Boolean)
    }
}
