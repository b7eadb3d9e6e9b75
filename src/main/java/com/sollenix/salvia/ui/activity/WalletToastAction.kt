/*
 * Ignores the message it receives and shows the wallet_recharge_tip string as a toast instead.
 */
package com.sollenix.salvia.ui.activity

import com.sollenix.salvia.R

class WalletToastAction(
    private val walletActivity: WalletActivity
) : (String) -> Unit {
    override fun invoke(message: String) {
        walletActivity.showToast(
            walletActivity.getString(R.string.wallet_recharge_tip)
        )


    }
}
