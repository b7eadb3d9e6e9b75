/*
 * Observes a Google login request from the guide login screen. onStart shows loading. onFailure
 * clears loading and isLoggingIn, signs out of Google when a login is cached, shows the error and
 * logs "login_failed". onSuccess parses the JSON into the sign-in response. Expert accounts are
 * signed out and rejected with a toast. Any other account is flagged as bound and logged in, and
 * success is reported to Firebase Analytics and AppsFlyer. The response is then passed to
 * LoginHelper.saveLoginInfo with a GuideLoginResultListener. In that branch, loading and
 * isLoggingIn are left for the listener path.
 */
package com.sollenix.salvia.ui.activity

import android.os.Bundle
import android.text.TextUtils
import app.api.ApiException
import app.api.BaseObserver
import app.api.parse.JsonParser
import app.billing.GoogleSignInHelper
import app.util.LoginHelper
import app.util.SessionCache
import app.util.SpUtils
import com.appsflyer.AppsFlyerLib
import com.google.gson.JsonObject
import com.sollenix.salvia.R

class GuideLoginCallback3(private val activity: GuideLoginActivity) : BaseObserver<Any>() {

    override fun onFailure(exception: ApiException) {
        activity.dismissLoading()
        activity.isLoggingIn = false
        // The finishing check comes after loading and isLoggingIn are reset, so a closing activity
        // still has its state cleared but gets no toast or analytics event.
        if (activity.isFinishing) return

        // 如果已有登录缓存，先退出
        try {
            val accountInfo = SessionCache.getUserAccountInfo()
            // Sign-out runs only when the cached account has a non-empty login; exceptions from
            // reading the cache or from signing out are swallowed.
            if (!TextUtils.isEmpty(accountInfo.login)) {
                GoogleSignInHelper.signOut()
            }
        } catch (e: Exception) {
            // 忽略退出失败
        }

        // 显示错误
        activity.showToast(exception.message)

        // 埋点：失败
        val bundle = Bundle()
        bundle.putString("error_msg", exception.message)
        activity.firebaseAnalytics?.logEvent("login_failed", bundle)
    }

    override fun onSuccess(baseEntity: Any) {
        val source = baseEntity as JsonObject
        // Unlike onFailure, this returns before dismissing loading, so a finishing activity keeps
        // its loading state.
        if (activity.isFinishing) return

        val resp = JsonParser.parseSnsInfo(source.toString())
        // An expert account ends the flow here: loading is cleared, Google is signed out and no
        // login info is saved.
        if (resp.is_expert()) {
            activity.dismissLoading()
            activity.isLoggingIn = false
            // 不支持从平台服务
            try {
                GoogleSignInHelper.signOut()
            } catch (e: Exception) {
                // 忽略退出失败
            }
            val tip = activity.getString(R.string.not_support_platform_service)
            activity.showToast(tip)
        } else {
            // 标记已绑定
            SpUtils.getDefault().putBoolean2("isBind", true)

            val bundle = Bundle()
            bundle.putString("login_type", "google")
            activity.firebaseAnalytics?.logEvent("login_and", bundle)

            // 检查是否注册成功
            if (resp.is_register()) {
                // Both branches set isLoginSuccess to true; they differ only in which analytics
                // events are sent.
                SpUtils.getDefault().putBoolean2("isLoginSuccess", true)
                activity.firebaseAnalytics?.logEvent("register_success", null)
                AppsFlyerLib.getInstance().logEvent(activity, "af_complete_registration", null)
                activity.firebaseAnalytics?.logEvent("complete_registration", null)
            } else {
                SpUtils.getDefault().putBoolean2("isLoginSuccess", true)
                activity.firebaseAnalytics?.logEvent("login_success", null)
            }

            // 保存登录信息
            LoginHelper.saveLoginInfo(resp, GuideLoginResultListener(activity, resp))
        }
    }

    override fun onStart() {
        activity.showLoading()
    }
}
