package app.adapter

import android.content.DialogInterface
import app.util.AppHelper
import com.sollenix.salvia.ui.activity.LiveRoomActivity

/**
 * Hides the navigation bar again when the dialog closes, if the dialog still has an activity.
 */
class LiveRoomDismissListener(val weakContext: LiveViewerAdapter) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        val checkKey = LiveRoomActivity.DEFAULT_CODE
        val activity = weakContext.activity
        if (activity != null) {
            AppHelper.hideNavigationBar(activity)
        }
    }

}
