/*
 * Shows each string it receives as a toast on the wallet screen.
 */
package com.sollenix.salvia.ui.activity

class WalletStringCallback(private val activity: WalletActivity) : Function1<String, Unit> {
    override fun invoke(text: String) {
        activity.showToast(text)
    }
}
