/*
 * Reports the outcome of a chat-screen request. The dialog shown in onStart is dismissed on both
 * paths, and a status of 0 triggers a success toast and a reload of user info.
 */
package com.sollenix.salvia.ui.activity

import android.widget.Toast
import app.api.ApiException
import app.api.BaseObserver
import com.google.gson.JsonObject
import com.sollenix.salvia.R

class ImChatRequestCallback2(private val activity: NewImChatActivity) :
    BaseObserver<Any>() {

    override fun onSuccess(response: Any) {
        val `object` = response as JsonObject
        activity.dismissDialog()
        if (`object`["status"].asInt == 0) {
            Toast.makeText(
                activity,
                activity.getString(R.string.api_req_has_new_match),
                Toast.LENGTH_SHORT
            ).show()
            activity.loadUserInfo()
        } else {
            // Any non-zero status shows the server's msg text instead.
            Toast.makeText(activity, `object`["msg"].asString, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onFailure(exception: ApiException) {
        activity.dismissDialog()
        Toast.makeText(activity, exception.message, Toast.LENGTH_SHORT).show()
    }

    override fun onStart() {
        activity.showDialog()
    }
}
