/*
 * Handles the reply to a follow request for one live user: when the JSON reply's status is "0", it
 * marks the user as followed, turns the adapter's follow button into the remove-attention action
 * in gray and posts the user on the event bus. Start and failure do nothing.
 */
package app.adapter

import app.api.ApiException
import app.api.BaseObserver
import app.event.EventBus
import com.google.gson.JsonObject
import com.sollenix.salvia.R
import com.sollenix.salvia.api.resp.LiveUserResp

class FollowCallback(val resp: LiveUserResp, val adapter: LiveViewerAdapter)  : BaseObserver<Any>() {
    override fun onStart() {
    }

    override fun onSuccess(o: Any) {
        val res = o as JsonObject
        if ("0" == res["status"].asString) {
            resp.isFollow = true
            adapter.mFollowButton!!.text = adapter.activity!!.resources.getString(R.string.remove_attention)
            adapter.mFollowButton!!.setTextColor(adapter.activity!!.resources.getColor(R.color.gray))
            EventBus.post(resp, "com.topapp.updateaccompany", LiveUserResp::class.java)
        }
    }

    override fun onFailure(e: ApiException) {
    }

}
