package com.sollenix.salvia.ui.activity

import android.text.TextUtils

import adapter.PurchaseCallback
import app.billing.GooglePayManager

class RechargeResultListener(private val activity: FailRechargeListActivity) : PurchaseCallback {
    override fun onPurchaseVerified(code: Int, originalJson: String, purchaseToken: String) {
        with(activity) {
            // Code 1 with an empty receipt or token does nothing. Any other code re-queries
            // purchases, and the result arrives in onPurchaseQueried.
            if (code == 1) {
                if (!TextUtils.isEmpty(originalJson) && !TextUtils.isEmpty(purchaseToken)) {
                    // Purchase callbacks may arrive off the main thread, so UI work is posted
                    // through runOnUiThread.
                    runOnUiThread(FailRechargeRunnable(this@with, 0))
                    GooglePayManager.sendPurchaseNotify(originalJson, purchaseToken)
                }
            } else {
                GooglePayManager.queryInAppPurchases()
            }
        }
    }

    override fun onPurchaseQueried(count: Int) {
        with(activity) {
            // Zero queried purchases shows the toast from FailRechargeRunnable.
            if (count > 0) {
                runOnUiThread { dismissLoadingDialog() }
                reloadRecords()
            } else {
                runOnUiThread(FailRechargeRunnable(this@with, 1))
            }
        }
    }
}
