/*
 * Observer for saving the profile form, with a loading dialog around the request. A status of "0"
 * only shows the server msg through Toaster. Any other status passes the activity's userInfo to
 * AppHelper.syncPersonProfile, and PerfectUserInfoCallback2 handles that next step.
 */
package com.sollenix.salvia.ui.activity

import app.api.ApiException
import app.api.BaseObserver
import com.google.gson.JsonObject
import app.ui.Toaster
import app.util.AppHelper

class PerfectUserInfoCallback(private val activity: PerfectUserInfoActivity) : BaseObserver<Any>() {
    override fun onSuccess(o: Any) {
        val response = o as JsonObject
        activity.dismissLoadingDialog()
        // On success the dialog is dismissed before the finishing check. On failure it is
        // dismissed only after that check.
        if (activity.isFinishing) return
        if ("0" == response["status"].asString) {
            Toaster(
                activity,
                response["msg"].asString
            ).show2()
        } else {
            AppHelper.syncPersonProfile(
                activity,
                activity.userInfo,
                PerfectUserInfoCallback2(activity)
            )
        }
    }

    override fun onStart() {
        activity.showLoadingDialog()
    }

    override fun onFailure(e: ApiException) {
        if (activity.isFinishing) return
        activity.dismissLoadingDialog()
        val message = e.message
        Toaster(
            activity,
            message
        ).show2()
    }
}
