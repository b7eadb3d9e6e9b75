package app.fragments.handlers

import com.sollenix.salvia.ui.activity.LoginFlow

/**
 * Delayed steps that their callers post under this one name (an R8 lambda group): [kind] picks
 * the branch and [target] is the captured owner.
 */
class BenefitsCloseTask(val target: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // The phone login's stored session is in place: the flow goes on to its next screen.
            3 -> (target as LoginFlow).finish()
        }
    }
}
