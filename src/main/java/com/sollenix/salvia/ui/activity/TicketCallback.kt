package com.sollenix.salvia.ui.activity

import app.api.ApiException
import app.api.BaseObserver
import app.ui.Toaster
import com.google.gson.JsonObject
import com.sollenix.salvia.R

/**
 * The code request of the phone change: the answer's ticket goes with the change, and the
 * 60-second resend countdown starts.
 */
class TicketCallback(private val activity: ExchangeByPhoneActivity) : BaseObserver<JsonObject>() {
    override fun onStart() {
        activity.showLoadingDialog()
    }

    override fun onSuccess(response: JsonObject) {
        activity.dismissLoadingDialog()
        if (activity.isFinishing) {
            return
        }
        activity.smsCode = if (response.has("ticket")) response.get("ticket").asString else ""
        activity.countdownHandler.sendEmptyMessage(2)
        Toaster(activity, activity.resources.getString(R.string.submit_success)).show2()
    }

    override fun onFailure(e: ApiException) {
        activity.dismissLoadingDialog()
        if (activity.isFinishing) {
            return
        }
        Toaster(activity, e.message).show2()
    }
}
