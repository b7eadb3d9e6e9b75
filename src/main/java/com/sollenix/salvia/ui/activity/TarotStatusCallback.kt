package com.sollenix.salvia.ui.activity

import app.api.ApiException
import app.api.BaseObserver
import com.google.gson.JsonObject

/**
 * Today's sign status for TarotSignActivity ({"status":"1"} signed, "0" not yet): a signed day shows
 * today's card and may be shared; then the seven-day history loads.
 */
class TarotStatusCallback(private val activity: TarotSignActivity) : BaseObserver<JsonObject>() {
    override fun onSuccess(response: JsonObject) {
        if (activity.isFinishing) return
        activity.signed = "1" == response.get("status")?.asString
        activity.loadTarotList()
    }

    override fun onFailure(mExeception: ApiException) {
        if (activity.isFinishing) return
        activity.showToast(mExeception.message)
    }
}
