/*
 * Closes the guide login activity whenever it is invoked, ignoring the string argument.
 */
package com.sollenix.salvia.ui.activity

class GuideLoginFinishAction(private val activity: GuideLoginActivity) : Function1<String, Unit> {
    override fun invoke(it: String) {
        activity.finish()
    }
}
