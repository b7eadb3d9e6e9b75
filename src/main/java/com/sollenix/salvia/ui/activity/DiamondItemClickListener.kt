/*
 * Handles a tap on a diamond package in the wallet. It stores the index on the activity, hides the
 * tips, logs add-to-cart events and sends a prepay order request. It then starts the purchase
 * according to the activity's payChannel.
 */
package com.sollenix.salvia.ui.activity

import app.adapter.DiamondAdapter
import android.view.View
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics

class DiamondItemClickListener(
    private val activity: WalletActivity
) : DiamondAdapter.OnItemClickListener {
    override fun onItemClick(
        position: Int,
        itemView: View
    ) {
        activity.selectedDiamondIndex = position
        val entity = activity.diamonds[position]
        val orderNo = entity.price.toString()

        activity.setTipsVisible(false)
        AppsFlyerLib.getInstance().logEvent(
            activity,
            "af_add_to_cart",
            null
        )
        FirebaseAnalytics.getInstance(activity).logEvent(
            "add_to_cart",
            null
        )
        WalletActivity.sendOrderRequest("prepay", activity.channelName)
        val channel = activity.payChannel
        // Channel 1 buys the package's product_id through purchaseProduct. Every other channel
        // calls submitRecharge with the package price as a string.
        if (1 == channel) {
            val selected = activity.selectedDiamondIndex
            if (selected > -1) {
                activity.purchaseProduct(
                    activity.diamonds[selected].product_id
                )
            }
        } else {
            activity.submitRecharge(
                channel,
                orderNo,
                activity.walletSource
            )
        }

    }

}
