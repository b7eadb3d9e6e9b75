/*
 * Callback that passes its message string, together with the newcomer benefits dialog, to a
 * RunnableTask run on the UI thread.
 */
package app.ui.dialog

import com.luck.picture.lib.thread.PictureThreadUtils
import com.sollenix.salvia.ui.activity.RunnableTask
import com.sollenix.salvia.ui.widget.dialog.NewcomerBenefitsDialog

class BenefitsMessageUiHandler(@JvmField val dialog: NewcomerBenefitsDialog) : Function1<String, Unit> {
    override fun invoke(msg: String) = PictureThreadUtils.runOnUiThread(RunnableTask(3, dialog, msg))
}
