/*
 * Ignores the entered text: any input selects pay type 1 and refreshes the pay-type views.
 */
package com.sollenix.salvia.ui.activity

class WalletInputCallback(val activity: WalletActivity) : Function1<String, Unit> {
    override fun invoke(it: String) {
        activity.selectedPayType = 1
        WalletActivity.updatePayTypeVisibility(activity, activity.selectedPayType)
    }
}
