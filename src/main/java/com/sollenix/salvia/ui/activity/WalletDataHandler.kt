/*
 * Receives the billing product details map for the wallet screen. It always stores the map on the
 * activity. With pay type 1, it hands the map to the diamond adapter and refreshes it. Otherwise,
 * when guideShown is 1, it writes the recharge product's price into the confirm button text. For
 * "mainfirst", "quzifirst" and "minefirst" sources, it also fires the add-to-cart tracking once.
 */
package com.sollenix.salvia.ui.activity

import app.util.AppHelper
import com.sollenix.salvia.R
import com.android.billingclient.api.ProductDetails

class WalletDataHandler(private val activity: WalletActivity) : (HashMap<String, ProductDetails>) -> Unit {
    override fun invoke(value: HashMap<String, ProductDetails>) {
        activity.skuDetailsMap = value
        if (activity.selectedPayType == 1) {
            activity.diamondAdapter?.productMap = value
            activity.diamondAdapter?.notifyDataSetChanged()
        } else {
            if (activity.guideShown == 1) {
                // A missing product, or one without one-time purchase details, leaves
                // formattedPrice null, and String.format writes the text "null" into the button.
                val targetProduct = value[activity.rechargeProductId]
                val priceInfo = targetProduct?.oneTimePurchaseOfferDetails
                val costStr = priceInfo?.formattedPrice
                // The store's formatted price string is passed to trimTrailingZeros before it is
                // shown.
                val formattedPrice =
                    if (costStr != null) AppHelper.trimTrailingZeros(costStr) else null

                activity.binding.priceText.text =
                    String.format(activity.getString(R.string.wallet_btn_confirm_1), formattedPrice)

                if (activity.walletSource.contains("mainfirst") || activity.walletSource.contains(
                        "quzifirst"
                    ) || activity.walletSource.contains("minefirst")
                ) {
                    // firstLoad is cleared before tracking, so later map updates for these sources
                    // do not track again.
                    if (activity.firstLoad) {
                        activity.firstLoad = false
                        WalletActivity.onAddToCartTracked(activity)
                    }
                }
            }
        }
    }
}
