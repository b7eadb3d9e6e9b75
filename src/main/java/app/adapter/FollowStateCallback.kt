/*
 * Handles the reply to a follow-related request. Only when the JSON "status" field is "0" does it
 * mark the user as not followed, reset the shared follow button and post the user on the EventBus.
 */
package app.adapter

import app.api.ApiException
import app.api.BaseObserver
import com.google.gson.JsonObject
import com.sollenix.salvia.api.resp.LiveUserResp
import app.event.EventBus

class FollowStateCallback(val user: LiveUserResp, val views: LiveViewerAdapter) : BaseObserver<Any>() {
    override fun onStart() {
    }

    override fun onSuccess(t: Any) {
        val jsonObject: JsonObject = t as JsonObject
        if ("0" == jsonObject.get("status").getAsString()) {
            user.isFollow = false
            // This is the same text and color that UserCardCallback uses for a user who is not
            // followed.
            views.mFollowButton!!.setText(views.activity!!.getResources().getString(2131951649))
            views.mFollowButton!!.setTextColor(views.activity!!.getResources().getColor(2131099808))
            EventBus.post(user, "com.topapp.updateaccompany", LiveUserResp::class.java)
        }
    }

    override fun onFailure(apiException2: ApiException) {
    }
}
