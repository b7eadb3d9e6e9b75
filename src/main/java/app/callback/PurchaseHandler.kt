package app.callback

import android.util.Log
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.netease.yunxin.artemis.Artemis.YXArtemis
import com.netease.yunxin.artemis.Artemis.YXArtemisRunTaskCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.LogHelper
import okhttp3.logging.HttpLoggingInterceptor
import app.callback.b
import payment.GooglePayHelper

class PurchaseHandler(val type: Int) : h1.m_2.a_2<Any?>, q7.j_2.d_2.a_2<Any?>,
    com.netease.nimlib.o.f_2.a_2<Any?, Any?>, YXArtemisRunTaskCallback, HttpLoggingInterceptor.Logger {

    /**
     * eventTime is dropped; only type is kept.
     */
    constructor(eventTime: b.a_2, type: Int) : this(type)

    override fun log(msg: String) {
        try {
            if (msg != null) {
                LogHelper.log("e", msg, "")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (msg != null) {
                LogHelper.log("e", msg, "===error===")
            }
        }
    }

    override fun invoke(listener: Any?) {
        // Type 0 calls o0, and every other type calls H.
        when (type) {
            0 -> (listener as b).o0()
            else -> (listener as b).H()
        }
    }

    override fun onCompleted(taskResult: String?) {
        YXArtemis.a(taskResult)
    }

    override fun reply(reply: Any?) {
        // The reply carries nothing to handle
    }

    override fun transform(value: Any?): Any? {
        // Types 2 and 3 convert the packet. Any other type returns toString(), so a null value
        // becomes the string "null".
        return when (type) {
            2, 3 -> com.netease.nimlib.session.w_2.a(value as com.netease.nimlib.push.packet.b.c_2)
            else -> value.toString()
        }
    }

    companion object {
        @JvmStatic
        fun handlePurchases(billingResult: BillingResult, purchaseList: List<Purchase>) {
            // Only code 0 handles purchases, one main-dispatcher coroutine each. Code 1 and all
            // other codes only log b.
            when (billingResult.responseCode) {
                0 -> {
                    for (purchase in purchaseList) {
                        // GlobalScope jobs are not tied to any screen's lifecycle, so handling
                        // continues after the caller is gone.
                        GlobalScope.launch(Dispatchers.Main) {
                            GooglePayHelper.handlePurchase(purchase)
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
