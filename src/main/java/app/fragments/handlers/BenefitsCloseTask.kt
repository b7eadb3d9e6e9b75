package app.fragments.handlers

import android.widget.Toast
import app.ui.dialog.NoticeDialogManager
import app.util.AppHelper
import com.sollenix.salvia.R
import com.sollenix.salvia.ui.activity.LoginFlow
import com.sollenix.salvia.ui.fragment.LiveChannelFragment
import com.sollenix.salvia.ui.widget.dialog.NewcomerBenefitsDialog

/**
 * Delayed steps that their callers post under this one name (an R8 lambda group): [kind] picks
 * the branch and [target] is the captured owner.
 */
class BenefitsCloseTask(val target: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // The mic talk timer's second: the talking card counts on.
            0 -> (target as LiveChannelFragment).let { fragment ->
                fragment.duration++
                fragment.tvWaitingTitle.text = AppHelper.formatDuration(fragment.duration)
            }
            // The in-app notice has had its time: it closes, and the next queued notice shows.
            1 -> {
                val manager = target as NoticeDialogManager
                manager.dialog.dismiss()
                manager.messageQueue.pollFirst()?.let { manager.showNotice(it) }
            }
            // The store could not be reached for the newcomer offer: the payment can't complete.
            2 -> (target as NewcomerBenefitsDialog).let { dialog ->
                Toast.makeText(dialog.context, dialog.getString(R.string.status_complete_err), Toast.LENGTH_SHORT).show()
            }
            // The phone login's stored session is in place: the flow goes on to its next screen.
            3 -> (target as LoginFlow).finish()
        }
    }
}
