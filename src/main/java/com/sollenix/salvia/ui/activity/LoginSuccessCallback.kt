/*
 * Finishes a login once LoginHelper reports success: it closes the loading UI, logs a register
 * event for new accounts, and routes the user. A set birthday together with a gender other than -1
 * leads to MainActivity. Any other combination opens PerfectUserInfoActivity to complete the
 * profile.
 */
package com.sollenix.salvia.ui.activity

import android.content.Intent
import app.event.EventBus
import app.util.LoginHelper
import app.util.SpUtils
import com.sollenix.salvia.api.resp.LoginResp

class LoginSuccessCallback(val activity: LoginActivity, val loginResp: LoginResp) : LoginHelper.LoginCallback {
    override fun onSuccess() {
        activity.dismissLoadingDialog()
        if (loginResp.is_register()) {
            activity.firebaseAnalytics?.logEvent("register", null)
        }
        val setBirthday = loginResp.birth.isSetBirthday
        val gender = loginResp.birth.gender
        activity.binding.loadingView.cancelAnimation()
        // The is_login flag and the login_success event are set only on the MainActivity path; the
        // profile path leaves LoginActivity open to receive the result.
        if (setBirthday && gender != -1) {
            val intent = Intent()
            SpUtils.getDefault().putBoolean2("is_login", true)
            intent.setClass(activity, MainActivity::class.java)
            intent.addFlags(536870912)
            intent.addFlags(262144)
            activity.startActivity(intent)
            EventBus.post("login_success", "login_success")
            activity.finish()
        } else {
            val intent = Intent()
            intent.setClass(activity, PerfectUserInfoActivity::class.java)
            intent.addFlags(262144)
            intent.putExtra("type", 0)
            // Request code 2, with "type" 0, lets LoginActivity recognise the result when the form
            // returns.
            activity.startActivityForResult(intent, 2)
        }
    }

    override fun onStart() {
        activity.showLoadingDialog()
    }
}
