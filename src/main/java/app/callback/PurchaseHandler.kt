/*
 * Forwards OkHttp logging lines to `LogHelper` at level "e", and routes Play Billing purchase
 * updates. If forwarding a line throws, the stack trace is printed and the same line is logged
 * again with an error marker.
 */
package app.callback

import android.util.Log
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.LogHelper
import app.billing.GooglePayManager
import com.android.billingclient.api.BillingResult
import okhttp3.logging.HttpLoggingInterceptor

class PurchaseHandler(val type: Int) : HttpLoggingInterceptor.Logger {

    override fun log(msg: String) {
        try {
            if (msg != null) {
                LogHelper.log("e", msg, "")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The retry passes "===error===" as the third argument, so the line that failed is
            // written again with that marker.
            if (msg != null) {
                LogHelper.log("e", msg, "===error===")
            }
        }
    }

    companion object {
        @JvmStatic
        fun handlePurchases(billingResult: com.android.billingclient.api.BillingResult, purchaseList: List<Purchase>) {
            // Only code 0 handles purchases, one main-dispatcher coroutine each. Code 1 and all
            // other codes only log the debug message.
            when (billingResult.responseCode) {
                0 -> {
                    for (purchase in purchaseList) {
                        // Each purchase gets its own coroutine on `GlobalScope`. These coroutines
                        // are not tied to any screen's lifecycle and keep running after it closes.
                        GlobalScope.launch(Dispatchers.Main) {
                            GooglePayManager.processPurchase(purchase)
                        }
                    }
                    return
                }
                1 -> Log.e("onPurchasesUpdated", billingResult.debugMessage)
                else -> Log.e("onPurchasesUpdated", billingResult.debugMessage)
            }
        }
    }
}
