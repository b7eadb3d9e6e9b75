/*
 * Handles the result of a login request from the guide screen. Expert accounts are refused, the
 * Google binding flag is stored, and login or registration is reported to analytics. The parsed
 * login is then saved, with LoginSuccessListener continuing the flow. On failure the loading state
 * is cleared and the error message is shown.
 */
package com.sollenix.salvia.ui.activity

import android.os.Bundle
import app.api.ApiException
import app.api.BaseObserver
import app.api.parse.JsonParser
import app.billing.ExpertManager
import app.util.LoginHelper
import app.util.SpUtils
import com.appsflyer.AppsFlyerLib
import com.google.gson.JsonObject
import com.sollenix.salvia.R

class GuideLoginCallback4(private val activity: GuideLoginActivity) :
    BaseObserver<Any>() {

    override fun onStart() {
        activity.showLoading()
    }

    override fun onSuccess(response: Any) {
        val jsonObject = response as JsonObject
        // A finishing activity gets no further UI or storage work, and the loading indicator is
        // left as it is.
        if (activity.isFinishing) {
            return
        }
        val loginResp = JsonParser.parseSnsInfo(jsonObject.toString())
        // An expert account is logged out of ExpertManager, with any exception ignored, and the
        // login is refused with a toast.
        if (loginResp.is_expert()) {
            try {
                ExpertManager.logOut()
            } catch (unused: Exception) {
            }
            activity.dismissLoading()
            activity.isLoggingIn = false
            val failTitle = activity.getString(R.string.api_google_login_assert_failed)
            activity.showToast(failTitle)
            return
        }
        val connectSns = loginResp.connect_sns
        // isBind becomes false for a missing or empty list and true when the list contains
        // "google". A non-empty list without "google" leaves it unchanged.
        if (connectSns == null || connectSns.isEmpty()) {
            SpUtils.getDefault().putBoolean2("isBind", false)
        } else {
            if (connectSns.contains("google")) {
                SpUtils.getDefault().putBoolean2("isBind", true)
            }
        }
        // login_type is always reported as no_login here.
        val loginLabel = "no_login"
        val bundle = Bundle()
        bundle.putString("login_type", loginLabel)
        activity.firebaseAnalytics?.logEvent("login_and", bundle)
        if (loginResp.is_register()) {
            activity.firebaseAnalytics?.logEvent("register_success", null)
            AppsFlyerLib.getInstance().logEvent(activity, "af_complete_registration", null)
            activity.firebaseAnalytics?.logEvent("complete_registration", null)
        } else {
            activity.firebaseAnalytics?.logEvent("login_success", null)
        }
        LoginHelper.saveLoginInfo(loginResp, LoginSuccessListener(activity))
    }

    override fun onFailure(exception: ApiException) {
        activity.dismissLoading()
        activity.isLoggingIn = false
        activity.showToast(exception.message)
    }
}
