/*
 * Observer for a wallet request, with a loading dialog while it runs. If the response JSON holds a
 * non-empty url, that page opens in WebBrowserActivity through purchaseLauncher, so the browser's
 * result returns to the wallet activity. Failures show the error message as a toast.
 */
package com.sollenix.salvia.ui.activity

import android.content.Intent
import android.text.TextUtils
import app.api.ApiException
import app.api.BaseObserver
import com.google.gson.JsonObject
import app.api.model.BaseResponse

class WalletRequestCallback(private val activity: WalletActivity) : BaseObserver<Any>() {
    override fun onSuccess(o: Any) {
        val response = o as JsonObject
        if (activity.isFinishing) return
        activity.dismissLoadingDialog()
        // The Gson object is reparsed from its string form into BaseResponse, whose json is read
        // with optString. A missing url gives an empty string, so no browser opens.
        val baseResponse = BaseResponse(response.toString())
        val result = baseResponse.json
        if (!TextUtils.isEmpty(result.optString("url"))) {
            val intent = Intent()
            intent.setClass(activity, WebBrowserActivity::class.java)
            intent.putExtra("url", result.optString("url"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
            activity.purchaseLauncher.launch(intent)
        }
    }

    override fun onStart() {
        activity.showLoadingDialog()
    }

    override fun onFailure(e: ApiException) {
        // When the activity is finishing, the dialog is not dismissed and no toast is shown.
        if (activity.isFinishing) return
        activity.dismissLoadingDialog()
        activity.showToast(e.message)
    }
}
