/*
 * Runs one of two actions on the activity, chosen by index. Index 0 shows the loading dialog. Any
 * other index shows a toast with a string resource. Callers post it through runOnUiThread.
 */
package com.sollenix.salvia.ui.activity

class FailRechargeRunnable(private val activity: FailRechargeListActivity, private val index: Int): Runnable {
    override fun run() {
        when (index) {
            0 -> {
                activity.showLoadingDialog()
            }
            else -> {
                val failed = activity.getString(2131951822)
                activity.showToast(failed)
            }
        }
    }
}
