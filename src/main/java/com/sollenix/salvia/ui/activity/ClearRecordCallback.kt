/*
 * Handles the reply to a clear-records request for ClearRecordActivity. onStart shows the loading
 * dialog. onSuccess or onFailure then dismisses it and reports the outcome, but only while the
 * activity is not finishing.
 */
package com.sollenix.salvia.ui.activity

import com.google.gson.JsonObject
import com.sollenix.salvia.R
import app.api.ApiException
import app.api.BaseObserver

class ClearRecordCallback(val activity: ClearRecordActivity) : BaseObserver<Any>() {

    override fun onFailure(e: ApiException) {
        if (!activity.isFinishing) {
            activity.dismissLoadingDialog()
            activity.showToast(e.message)
        }
    }

    override fun onSuccess(response: Any) {
        val result = response as JsonObject
        if (!activity.isFinishing) {
            activity.dismissLoadingDialog()
            // A status of 0 means the records were cleared: local conversations for recentContacts
            // are deleted when there are any, and the record counts reload. A status of 1 shows
            // the server's message, and any other value shows the generic error text.
            when (result.get("status").asInt) {
                0 -> {
                    activity.showToast(activity.resources.getString(R.string.tip_clear_success))
                    // recentContacts must be non-null here, or the !! throws.
                    if (activity.recentContacts!!.isNotEmpty()) {
                        ClearRecordActivity.deleteConversations(activity.recentContacts)
                    }
                    activity.loadRecordCounts()
                }
                1 -> {
                    activity.showToast(result.get("message").asString)
                }
                else -> {
                    val defaultError = activity.resources.getString(R.string.error_default)
                    activity.showToast(defaultError)
                }
            }
        }
    }

    override fun onStart() {
        activity.showLoadingDialog()
    }
}
