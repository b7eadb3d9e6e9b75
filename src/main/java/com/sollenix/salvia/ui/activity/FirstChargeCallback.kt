package com.sollenix.salvia.ui.activity

import PathJoiner
import com.sollenix.salvia.api.resp.FirstChargeResp
import app.media.ImageLoaders
import app.util.AppHelper
import app.util.SessionCache

/**
 * Applies a first-charge response to the wallet screen. It updates the currency tag, the banner
 * and the submit button, and picks the pay type.
 */
class FirstChargeCallback(private val activity: WalletActivity) : Function1<FirstChargeResp, Unit> {
    override fun invoke(resp: FirstChargeResp) {
        val wallet = this.activity
        // The first-charge flag is cached from isRecharge on every response, even when the offer
        // branch below does not run.
        SessionCache.setFirstCharge(resp.isRecharge)
        wallet.currency = resp.diamonds_tag

        resp.isCustomerAct

        // The currency tag is stored as the diamond adapter's image URL, and both adapters are
        // redrawn so rows show it.
        wallet.diamondAdapter?.imageUrl = wallet.currency
        wallet.diamondAdapter?.notifyDataSetChanged()
        wallet.payTypeAdapter?.notifyDataSetChanged()

        // The banner is visible only when rechargeAct exists and its banner is non-empty. A null
        // rechargeAct or an empty banner hides it.
        if (resp.rechargeAct != null) {
            wallet.lastOrderId = resp.rechargeAct!!.banner
            if (!wallet.lastOrderId.isNullOrEmpty()) {
                wallet.binding.bannerView.visibility = android.view.View.VISIBLE
                // On a destroyed activity the image request is skipped, but the banner stays
                // visible.
                if (!wallet.isDestroyed) {
                    val bannerUrl = wallet.lastOrderId
                    val retriever = com.bumptech.glide.b.b(wallet)
                    val requestManager = retriever.c(wallet)
                    val requestBuilder = requestManager.l(bannerUrl)
                    requestBuilder.K(wallet.binding.bannerView)
                }
            } else {
                wallet.binding.bannerView.visibility = android.view.View.GONE
            }
        } else {
            wallet.binding.bannerView.visibility = android.view.View.GONE
        }

        // The offer applies only when isRecharge is 0, rechargeAct is present and
        // first_recharge_status is 0. Otherwise the second pay type is forced below.
        if (resp.isRecharge == 0 && resp.rechargeAct != null && resp.rechargeAct!!.first_recharge_status == 0) {
            wallet.setTipsVisible(false)
            ImageLoaders.Holder.instance.loadImage(
                wallet, resp.rechargeAct!!.image, wallet.binding.firstChargeImage
            )
            // guideShown keeps pay_type, and submitRecharge later receives it as its first
            // argument.
            wallet.guideShown = resp.rechargeAct!!.pay_type

            if (resp.rechargeAct!!.pay_type == 1) {
                wallet.rechargeProductId = resp.rechargeAct!!.product_id
                // For pay_type 1 the button text gets an empty price. The purchase starts
                // immediately only when pay type 0 is selected.
                wallet.binding.submitButton.text = String.format(
                    wallet.getString(com.sollenix.salvia.R.string.wallet_direct_pay), ""
                )
                if (wallet.selectedPayType == 0) {
                    wallet.purchaseRechargeProduct()
                }
            } else {
                wallet.binding.submitButton.text = String.format(
                    wallet.getString(com.sollenix.salvia.R.string.wallet_direct_pay),
                    PathJoiner.join(
                        AppHelper.getCurrencySymbol(resp.rechargeAct!!.currency),
                        resp.rechargeAct!!.price
                    )
                )

                if (wallet.selectedPayType == 0) {
                    // Auto-submit runs once per screen. firstLoad is cleared before submitting, so
                    // a repeated response cannot submit again. Example: source "mainfirst" submits
                    // as "mainfirst...walletfirst".
                    if ((wallet.walletSource.contains("mainfirst") ||
                                wallet.walletSource.contains("quzifirst") ||
                                wallet.walletSource.contains("minefirst")) && wallet.firstLoad
                    ) {
                        wallet.firstLoad = false
                        wallet.submitRecharge(
                            wallet.guideShown,
                            resp.rechargeAct!!.price,
                            wallet.walletSource + "...walletfirst"
                        )
                    }
                }
            }

            WalletActivity.updatePayTypeVisibility(wallet, 0)
            if (wallet.selectedPayType == 0) {
                wallet.binding.payTypeFirst.isChecked = true
            }
            if (wallet.selectedPayType == 1) {
                wallet.binding.payTypeSecond.isChecked = true
            }

            wallet.binding.payTypeGroup.setOnCheckedChangeListener(
                WalletTabCheckListener(wallet)
            )

            wallet.binding.submitButton.setOnClickListener(
                com.google.android.material.snackbar.a_2(2, wallet, resp)
            )
        } else {
            // Without an eligible offer, pay type 1 is selected and updatePayTypeVisibility gets 1
            // instead of 0.
            wallet.selectedPayType = 1
            WalletActivity.updatePayTypeVisibility(wallet, 1)
        }
    }
}
