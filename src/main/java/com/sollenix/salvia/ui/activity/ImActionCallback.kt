/*
 * Observer for a chat-screen request that reports the server message or the error as a toast, but
 * only while the activity is not finishing. A status of "0" also reloads the user info first.
 */
package com.sollenix.salvia.ui.activity

import android.widget.Toast
import app.api.ApiException
import app.api.BaseObserver
import com.google.gson.JsonObject

class ImActionCallback(private val activity: NewImChatActivity) : BaseObserver<Any>() {
    override fun onSuccess(o: Any) {
        val response = o as JsonObject
        if (!activity.isFinishing) {
            // Status is compared as a string, so a numeric 0 in the JSON also matches through
            // asString.
            if ("0" == response.get("status").asString) {
                activity.loadUserInfo()
            }
            Toast.makeText(activity, response.get("message").asString, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onStart() {
    }

    override fun onFailure(e: ApiException) {
        if (activity.isFinishing) return
        Toast.makeText(activity, e.message, Toast.LENGTH_SHORT).show()
    }
}
