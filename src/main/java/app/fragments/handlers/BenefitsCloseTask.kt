package app.fragments.handlers

import app.ui.dialog.NoticeDialogManager
import com.sollenix.salvia.ui.activity.LoginFlow

/**
 * Delayed steps that their callers post under this one name (an R8 lambda group): [kind] picks
 * the branch and [target] is the captured owner.
 */
class BenefitsCloseTask(val target: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // The in-app notice has had its time: it closes, and the next queued notice shows.
            1 -> {
                val manager = target as NoticeDialogManager
                manager.dialog.dismiss()
                manager.messageQueue.pollFirst()?.let { manager.showNotice(it) }
            }
            // The phone login's stored session is in place: the flow goes on to its next screen.
            3 -> (target as LoginFlow).finish()
        }
    }
}
