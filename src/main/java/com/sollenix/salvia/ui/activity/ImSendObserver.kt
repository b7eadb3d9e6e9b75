package com.sollenix.salvia.ui.activity

import android.widget.Toast
import app.api.ApiException
import app.api.BaseObserver
import com.google.gson.JsonObject

/**
 * The answer to blocking the chat's user (bindAccid): status 0 reloads the chat's info, any other
 * shows the server's msg.
 */
class ImSendObserver(private val activity: NewImChatActivity) : BaseObserver<JsonObject>() {
    override fun onStart() {
        activity.showDialog()
    }

    override fun onSuccess(response: JsonObject) {
        activity.dismissDialog()
        if (response["status"].asInt == 0) {
            activity.loadUserInfo()
        } else {
            Toast.makeText(activity, response["msg"].asString, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onFailure(e: ApiException) {
        activity.dismissDialog()
        Toast.makeText(activity, e.message, Toast.LENGTH_SHORT).show()
    }
}
