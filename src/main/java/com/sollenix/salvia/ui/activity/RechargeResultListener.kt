/*
 * Reacts to order list events on the failed recharge screen. A token click with code 1, a receipt
 * and a token shows the loading dialog and sends the purchase notification. A delete result with
 * rows removed dismisses the loading dialog and reloads the records. With zero rows removed it
 * shows a toast instead.
 */
package com.sollenix.salvia.ui.activity

import android.text.TextUtils

import app.adapter.OrderAdapter
import app.billing.GooglePayManager

class RechargeResultListener(private val activity: FailRechargeListActivity) : OrderAdapter.OrderListener {
    override fun onTokenClick(code: Int, originalJson: String, purchaseToken: String) {
        with(activity) {
            // Code 1 with an empty receipt or token does nothing. Any other code re-queries
            // purchases.
            if (code == 1) {
                if (!TextUtils.isEmpty(originalJson) && !TextUtils.isEmpty(purchaseToken)) {
                    // The loading dialog is posted to the UI thread before the purchase
                    // notification is sent.
                    runOnUiThread(FailRechargeRunnable(this@with, 0))
                    GooglePayManager.sendPurchaseNotify(originalJson, purchaseToken)
                }
            } else {
                GooglePayManager.queryInAppPurchases()
            }
        }
    }

    override fun onAllDeleted(count: Int) {
        with(activity) {
            // Zero deleted rows shows the toast from FailRechargeRunnable.
            if (count > 0) {
                // Only the dismissal is posted to the UI thread. reloadRecords runs on the thread
                // that called onAllDeleted.
                runOnUiThread { dismissLoadingDialog() }
                reloadRecords()
            } else {
                runOnUiThread(FailRechargeRunnable(this@with, 1))
            }
        }
    }
}
