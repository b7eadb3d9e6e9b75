/*
 * Callback that ignores its string and posts a BenefitsCloseTask for the newcomer benefits dialog
 * to the UI thread.
 */
package app.ui.dialog

import app.fragments.handlers.BenefitsCloseTask
import com.luck.picture.lib.thread.PictureThreadUtils
import com.sollenix.salvia.ui.widget.dialog.NewcomerBenefitsDialog

class BenefitsZeroUiHandler(@JvmField val dialog: NewcomerBenefitsDialog) : Function1<String, Unit> {
    override fun invoke(msg: String) = PictureThreadUtils.runOnUiThread(BenefitsCloseTask(dialog, 2))
}
