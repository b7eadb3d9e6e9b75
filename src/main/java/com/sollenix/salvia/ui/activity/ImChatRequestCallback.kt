/*
 * Observes a report request from the IM chat screen. A dialog is shown on start and dismissed on
 * success or failure. Failures toast the exception message.
 */
package com.sollenix.salvia.ui.activity

import android.widget.Toast
import app.api.ApiException
import app.api.BaseObserver
import com.google.gson.JsonObject
import com.sollenix.salvia.R

class ImChatRequestCallback(private val activity: NewImChatActivity) : BaseObserver<Any>() {

    override fun onFailure(uiStrategy: ApiException) {
        activity.dismissDialog()
        Toast.makeText(activity, uiStrategy.message, Toast.LENGTH_SHORT).show()
    }

    override fun onSuccess(baseEntity: Any) {
        val response = baseEntity as JsonObject

        activity.dismissDialog()
        // A status of 0 shows report_tip and reloads the user info; any other value shows the
        // response's msg text instead.
        val status = response["status"].asInt
        if (status == 0) {
            Toast.makeText(activity, activity.getString(R.string.report_tip), Toast.LENGTH_SHORT)
                .show()
            activity.loadUserInfo()
        } else {
            Toast.makeText(activity, response["msg"].asString, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onStart() {
        activity.showDialog()
    }
}
