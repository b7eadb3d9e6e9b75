/*
 * Callback that passes the map it receives, together with the newcomer benefits dialog, to a
 * DispatchRunnable run on the UI thread.
 */
package app.ui.dialog

import app.dispatch4.DispatchRunnable
import com.luck.picture.lib.thread.PictureThreadUtils
import com.sollenix.salvia.ui.widget.dialog.NewcomerBenefitsDialog

class BenefitsMapUiHandler(@JvmField val dialog: NewcomerBenefitsDialog) : Function1<HashMap<*, *>, Unit> {
    override fun invoke(map: HashMap<*, *>) = PictureThreadUtils.runOnUiThread(DispatchRunnable(23, map, dialog))
}
