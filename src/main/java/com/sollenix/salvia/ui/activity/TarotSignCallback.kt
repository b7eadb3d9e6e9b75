/*
 * Shows the loading dialog when the sign request starts and dismisses it on both success and
 * failure. On success, if the activity is still open, it stores a true flag keyed by today's
 * formatted date and shows the msg field from the response.
 */
package com.sollenix.salvia.ui.activity

import app.api.ApiException
import app.api.BaseObserver
import app.util.ImageUtils
import app.util.SpUtils

import com.google.gson.JsonObject

class TarotSignCallback(private val activity: TarotSignActivity) : BaseObserver<JsonObject>() {
    override fun onStart() {
        activity.showLoadingDialog()
    }

    override fun onSuccess(response: JsonObject) {
        activity.dismissLoadingDialog()
        if (!activity.isFinishing) {
            // The key comes from the current time in seconds since the epoch, formatted as a date,
            // so signing again on the same date writes to the same key.
            SpUtils.getDefault().putBoolean2(ImageUtils.formatDate(System.currentTimeMillis() / 1000), true)
            val msg = response["msg"].asString
            activity.showToast(msg)
        }
    }

    override fun onFailure(e: ApiException) {
        activity.dismissLoadingDialog()
    }
}
