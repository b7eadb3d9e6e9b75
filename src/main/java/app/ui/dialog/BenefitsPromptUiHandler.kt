/*
 * Callback that ignores its string and posts a UiRunnable for the newcomer benefits dialog to the
 * UI thread.
 */
package app.ui.dialog

import app.adapter.UiRunnable
import com.luck.picture.lib.thread.PictureThreadUtils
import com.sollenix.salvia.ui.widget.dialog.NewcomerBenefitsDialog

class BenefitsPromptUiHandler(@JvmField val dialog: NewcomerBenefitsDialog) : Function1<String, Unit> {
    override fun invoke(msg: String) = PictureThreadUtils.runOnUiThread(UiRunnable(dialog, 6))
}
