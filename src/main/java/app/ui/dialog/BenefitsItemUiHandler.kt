/*
 * Callback for the newcomer benefits dialog that ignores its String argument and posts a
 * DeferredFragmentRunnable for the dialog to the UI thread.
 */
package app.ui.dialog

import app.fragments.handlers.DeferredFragmentRunnable
import com.luck.picture.lib.thread.PictureThreadUtils
import com.sollenix.salvia.ui.widget.dialog.NewcomerBenefitsDialog

class BenefitsItemUiHandler(@JvmField val dialog: NewcomerBenefitsDialog) : Function1<String, Unit> {
    override fun invoke(it: String) = PictureThreadUtils.runOnUiThread(DeferredFragmentRunnable(dialog, 1))
}
