/*
 * Ignores the string it receives and calls the wallet activity's purchaseAllDiamondProducts.
 */
package com.sollenix.salvia.ui.activity

class WalletRefreshHandler(private val activity: WalletActivity) : (String) -> Unit {

    override fun invoke(it: String) {
        activity.purchaseAllDiamondProducts()
    }
}
