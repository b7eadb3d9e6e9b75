/*
 * Handles the Google Pay result. On failure, it shows a toast, sends a "pay_failed" order request
 * and reloads local products with false. On success, it queries in-app purchases.
 */
package com.sollenix.salvia.ui.activity

import app.billing.GooglePayManager
import com.sollenix.salvia.R

class WalletPayResultHandler(private val activity: WalletActivity) : (Boolean) -> Unit {
    override fun invoke(failed: Boolean) {
        if (failed) {
            var string = activity.getString(R.string.google_pay_failed)
            activity.showToast(string)
            WalletActivity.sendOrderRequest("pay_failed", "google_pay")
            activity.loadLocalProducts(false)
        } else {
            GooglePayManager.queryInAppPurchases()
        }
    }
}
