/*
 * Fetches a profile and copies only its nickname and avatar into the activity's existing userInfo,
 * then refreshes the screen. A loading dialog covers the request.
 */
package com.sollenix.salvia.ui.activity

import app.api.ApiException
import app.api.BaseObserver
import app.api.parse.ProfileJsonParser
import com.google.gson.JsonObject

class ProfileInfoCallback(private val userInfoActivity: PerfectUserInfoActivity) : BaseObserver<JsonObject>() {
    override fun onStart() {
        userInfoActivity.showLoadingDialog()
    }

    override fun onSuccess(jsonObject: JsonObject) {
        userInfoActivity.dismissLoadingDialog()
        if (!userInfoActivity.isFinishing) {
            val profile = ProfileJsonParser.parseProfile(jsonObject.toString())
            userInfoActivity.userInfo.nickName = profile.nickName
            userInfoActivity.userInfo.photo = profile.avatar
            PerfectUserInfoActivity.refreshUi(userInfoActivity)
        }
    }

    override fun onFailure(e: ApiException) {
        userInfoActivity.dismissLoadingDialog()
        // The error text is shown as a toast only while the activity is still alive.
        if (userInfoActivity.isFinishing) {
            return
        }
        userInfoActivity.showToast(e.errorMessage)
    }
}
