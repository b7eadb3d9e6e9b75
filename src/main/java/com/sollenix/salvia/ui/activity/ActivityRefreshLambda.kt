/*
 * Callback that takes one String, ignores it, closes the activity's loading dialog and then
 * reloads its records.
 */
package com.sollenix.salvia.ui.activity

import kotlin.jvm.internal.Lambda

class ActivityRefreshLambda(private val activity: FailRechargeListActivity) : Lambda<Unit>(1), (String) -> Unit {
    override fun invoke(it: String) {
        activity.dismissLoadingDialog()
        activity.reloadRecords()
    }
}
