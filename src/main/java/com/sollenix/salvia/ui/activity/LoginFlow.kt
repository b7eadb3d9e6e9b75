package com.sollenix.salvia.ui.activity

import com.sollenix.salvia.api.resp.LoginResp

/**
 * The end of a phone login (LoginSuccessCallback2): start() shows the wait while the session is
 * stored; finish(), posted 2 s later (BenefitsCloseTask 3), hands the login to
 * LoginSuccessCallback, which opens MainActivity or the profile form.
 */
class LoginFlow(val activity: LoginActivity, val resp: LoginResp) {
    private val callback = LoginSuccessCallback(activity, resp)

    fun start() {
        callback.onStart()
    }

    fun finish() {
        // A login screen closed meanwhile opens nothing.
        if (!activity.isFinishing) {
            callback.onSuccess()
        }
    }
}
