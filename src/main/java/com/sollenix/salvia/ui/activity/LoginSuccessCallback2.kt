/*
 * Handles a successful login response by parsing it into a LoginResp with account info and a
 * Person holding birth details. Expert accounts are refused with a toast, and minors with a
 * non-empty nonage notice get that notice instead; only other accounts continue. For those,
 * analytics events are logged, a LoginFlow is started, account fields go to default preferences,
 * and the person, token and headers are saved for both the native and Flutter sides before delayed
 * tasks are scheduled. onStart shows the loading dialog, which success and failure dismiss.
 */
package com.sollenix.salvia.ui.activity

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import com.appsflyer.AppsFlyerLib
import com.google.gson.JsonObject
import com.sollenix.salvia.R
import com.sollenix.salvia.api.resp.LoginResp
import app.api.ApiConfig
import app.api.ApiException
import app.api.BaseObserver
import app.api.parse.ResponseParsers
import app.flutter.FlutterPrefsInitializer
import app.fragments.handlers.BenefitsCloseTask
import app.ui.Toaster
import app.util.AppHelper
import app.util.LoginHelper
import app.util.SessionCache
import app.util.SpUtils
import com.sollenix.salvia.entity.Person
import com.sollenix.salvia.entity.UserAccountInfo
import task.DelayedTask
import org.json.JSONObject

class LoginSuccessCallback2(
    private val activity: LoginActivity
) : BaseObserver<JsonObject>() {

    override fun onSuccess(jsonObj: JsonObject) {
        // When the activity is finishing nothing is done, and the loading dialog is not dismissed
        // either.
        if (activity.isFinishing) {
            return
        }
        activity.dismissLoadingDialog()
        val json = jsonObj.toString()
        val resp = LoginResp()
        val actionData = JSONObject(json)

        // Boolean flags arrive as integers, and only the value 1 counts as true.
        resp.setIs_register(actionData.optInt("is_register") == 1)

        val accountInfo = UserAccountInfo()
        accountInfo.token = actionData.optString("tok")
        accountInfo.uid = actionData.optInt("uid")
        accountInfo.emailVerified = actionData.optInt("email_verified")
        accountInfo.phone = actionData.optString("phone")
        accountInfo.phoneVerified = actionData.optInt("phone_verified")
        accountInfo.login = actionData.optString("email")
        accountInfo.hasSquareInfo = actionData.optInt("has_square_info")
        accountInfo.cityCode = actionData.optInt("city_code")
        accountInfo.centerBg = actionData.optString("bg_img")
        accountInfo.nonage_notice = actionData.optString("nonage_notice")
        accountInfo.nonage = actionData.optInt("nonage")
        if (actionData.has("source_promote")) {
            accountInfo.source_promote = actionData.optInt("source_promote")
        }
        accountInfo.setIs_expert(actionData.optInt("is_expert") == 1)

        val snsInfoArray = actionData.optJSONArray("sns_info")
        if (snsInfoArray != null) {
            accountInfo.snsInfo = ResponseParsers.parseSnsList(snsInfoArray)
        }
        resp.accountInfo = accountInfo

        val birth = Person()
        birth.name = actionData.optString("name")
        birth.email = actionData.optString("email")

        // A missing gender becomes -1, which keeps it apart from a gender value of 0 sent by the
        // server.
        if (actionData.has("gender")) {
            birth.gender = actionData.optInt("gender")
        } else {
            birth.gender = -1
        }
        birth.year = actionData.optInt("birth_y")
        birth.month = actionData.optInt("birth_m")
        birth.day = actionData.optInt("birth_d")
        birth.setIsLunar(actionData.optInt("birth_is_lunar"))
        birth.phone = actionData.optString("phone")
        birth.photo = actionData.optString("avatar")
        birth.time = actionData.optInt("birth_t")
        birth.address = actionData.optString("address")
        resp.birth = birth

        val name: String
        // Expert accounts stop here with a toast, so nothing is saved and no login flow runs.
        if (resp.accountInfo.isIs_expert()) {
            name = activity.getString(R.string.can_not_expert_login)
            activity.showToast(name)
        } else {

            // Minors are held back only when a notice text is also present; nonage 1 with an empty
            // notice continues as a normal login.
            if ((resp.accountInfo.nonage == 1) and !TextUtils.isEmpty(resp.accountInfo.nonage_notice)) {
                LoginHelper.showTwoPartToast(activity, resp.accountInfo.nonage_notice)
            } else {
                val bundle2 = Bundle()
                bundle2.putString("login_type", "phone_number")
                activity.firebaseAnalytics?.logEvent("login_and", bundle2)
                activity.firebaseAnalytics?.logEvent("login_success", null)
                val eventValues = null
                AppsFlyerLib.getInstance().logEvent(activity,"af_complete_registration",eventValues)
                activity.firebaseAnalytics?.logEvent("complete_registration", null)

                SpUtils.getDefault().putBoolean2("isLoginSuccess", true)

                // The launcher starts before any preferences are written and is also handed to the
                // delayed BenefitsCloseTask below.
                val launcher: LoginFlow = LoginFlow(activity, resp)
                launcher.start()

                val account: UserAccountInfo? = resp.accountInfo
                if (account != null) {
                    if (!TextUtils.isEmpty(account.token)) {
                        SpUtils.getDefault().putString2("token", account.token)
                    }
                    if (!TextUtils.isEmpty(account.login)) {
                        SpUtils.getDefault().putString2("email", account.login)
                    }
                    // putInt2 takes the value first and the key second, the opposite order from
                    // putString2.
                    SpUtils.getDefault().putInt2(account.emailVerified, "emailVerified")
                    // uid is an Int, so the string is never empty and the uid is always stored,
                    // even when it is 0.
                    if (!TextUtils.isEmpty(account.uid.toString() + "")) {
                        SpUtils.getDefault().putString2("uid", account.uid.toString())
                    }
                    if (!TextUtils.isEmpty(account.phone)) {
                        SpUtils.getDefault().putString2("phone", account.phone)
                    }
                    SpUtils.getDefault().putString2("centerbg", account.centerBg)
                    SpUtils.getDefault().putInt2(account.phoneVerified, "phoneVerified")
                    SpUtils.getDefault().putInt2(account.hasSquareInfo, "hasSquareInfo")
                    if (!TextUtils.isEmpty(account.hashedPassword)) {
                        SpUtils.getDefault().putString2("pwd", account.hashedPassword)
                    }
                    SpUtils.getDefault().putString2("snsJson", account.snsJson)
                }
                // The person is cached before the headers are rebuilt by ApiConfig.initHeaders.
                SessionCache.savePerson(resp.birth)

                ApiConfig.initHeaders()
                // Also stored for the Flutter side
                FlutterPrefsInitializer.savePersonInfo(resp.birth, resp.accountInfo)
                // The token is read back from SessionCache rather than from resp, and it is
                // written under OI-AUTH in the Flutter preferences only when non-empty.
                val token = SessionCache.getUserAccountInfo().token
                if (!TextUtils.isEmpty(token)) {
                    val flutterSp = FlutterPrefsInitializer.prefs()
                    flutterSp.putString2("OI-AUTH", token)
                }
                FlutterPrefsInitializer.initHeaders(activity)

                LoginHelper.sendLoginEvent(SessionCache.getUserAccountInfo().token)
                AppHelper.refreshStatusFlags()

                // DelayedTask(4) runs on a new plain thread, while BenefitsCloseTask with the
                // launcher is posted to this thread's looper after 2000 ms.
                Thread(DelayedTask(4)).start()
                Handler().postDelayed(
                    BenefitsCloseTask(launcher, 3),
                    2000L
                )

                // The lasttarotmsg preferences are emptied on every login that reaches this
                // branch.
                val hasTarotMsgPrefs = SpUtils.getInstance("lasttarotmsg")
                hasTarotMsgPrefs.clearAll()
            }
        }
    }

    override fun onStart() {
        activity.showLoadingDialog()
    }

    /**
     * Failure only dismisses the dialog and toasts the error message, with no isFinishing check.
     */
    override fun onFailure(error: ApiException) {
        activity.dismissLoadingDialog()
        val name = error.message
        Toaster(activity, name).show2()
    }
}
