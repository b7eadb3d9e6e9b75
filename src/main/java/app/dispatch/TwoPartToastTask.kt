package app.dispatch

import android.app.Activity
import android.text.TextUtils
import app.ui.Toaster

/** Shows a message in two parts (a heading, then the text), as LoginHelper.showTwoPartToast splits it. */
class TwoPartToastTask(
    private val activity: Activity,
    private val kind: Int,
    private val left: String,
    private val right: String
) : Runnable {
    override fun run() {
        if (activity.isFinishing) {
            return
        }
        Toaster(activity, if (TextUtils.isEmpty(left)) right else left + "\n" + right).show2()
    }
}
