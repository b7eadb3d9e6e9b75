/*
 * Handles the social-login reply for GuideLoginActivity by parsing the JSON into sns info. Expert
 * accounts are logged out of ExpertManager and refused with a toast. Other accounts are logged to
 * analytics and passed to LoginHelper.saveLoginInfo, which continues through GuideLoginCallback.
 * The loading indicator is shown in onStart and dismissed first in both outcomes, even when the
 * activity is finishing.
 */
package com.sollenix.salvia.ui.activity

import android.os.Bundle
import app.billing.ExpertManager
import com.appsflyer.AppsFlyerLib
import com.google.gson.JsonObject
import com.sollenix.salvia.R
import app.api.ApiException
import app.api.BaseObserver
import app.api.parse.JsonParser
import app.util.LoginHelper

class GuideLoginCallback2(val activity: GuideLoginActivity) : BaseObserver<Any>() {

    override fun onFailure(e: ApiException) {
        activity.dismissLoading()
        if (!activity.isFinishing) {
            // Any exception from logOut is swallowed, so the error toast is still shown.
            try {
                ExpertManager.logOut()
            } catch (e0: java.lang.Exception) {
            }
            activity.showToast(e.message)
        }
    }

    override fun onSuccess(response: Any) {
        val result = response as JsonObject
        activity.dismissLoading()
        if (!activity.isFinishing) {
            val snsInfo = JsonParser.parseSnsInfo(result.toString())
            if (snsInfo.`is_expert`()) {
                try {
                    ExpertManager.logOut()
                } catch (e: java.lang.Exception) {
                }
                activity.showToast(activity.getString(R.string.error_unsupported_expert_login_by_user))
            } else {
                val bundle = Bundle().apply {
                    putString("login_type", "facebook")
                }
                activity.firebaseAnalytics?.logEvent("login_and", bundle)
                // Registration events are sent only when the reply marks the account as newly
                // registered.
                if (snsInfo.is_register()) {
                    AppsFlyerLib.getInstance().logEvent(activity, "af_complete_registration", null)
                    activity.firebaseAnalytics?.logEvent("complete_registration", null)
                }
                LoginHelper.saveLoginInfo(
                    snsInfo,
                    GuideLoginCallback(activity, snsInfo)
                )
            }
        }
    }

    override fun onStart() {
        activity.showLoading()
    }
}
