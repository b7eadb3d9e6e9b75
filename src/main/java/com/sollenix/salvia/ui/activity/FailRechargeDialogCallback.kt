/*
 * Ignores its Boolean argument and only dismisses the activity's loading dialog.
 */
package com.sollenix.salvia.ui.activity

class FailRechargeDialogCallback(private val activity: FailRechargeListActivity) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        activity.dismissLoadingDialog()
    }
}
