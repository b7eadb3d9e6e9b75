/*
 * Reacts to a completed Google Pay payment in WalletActivity and ignores the passed string. It
 * toasts success, sets RESULT_OK for the caller, reloads the balance and the current channel's
 * diamond list, and reports a pay_success order event.
 */
package com.sollenix.salvia.ui.activity

import android.app.Activity
import com.sollenix.salvia.R

class PayResultCallback(val activity: WalletActivity) : (String) -> Unit {

    override fun invoke(value: String) {
        activity.showToast(activity.getString(R.string.pay_success))
        activity.setResult(Activity.RESULT_OK)
        activity.loadBalance()
        activity.loadDiamondList(activity.payChannel)
        WalletActivity.sendOrderRequest("pay_success", "google_pay")
    }
}
