/*
 * Handles deleting a one-to-one chat. onToggle logs an analytics event, sends a server recall for
 * the session only when deleteBoth is true, and clears the local and server chat history through
 * the NIM MsgService. It then queries recent contacts with a new instance of this class as the
 * callback, and empties the activity's message list. That second instance's onSuccess removes the
 * recent-contact entry whose contactId equals the activity's sessionId.
 */
package com.sollenix.salvia.ui.activity

import app.api.ApiClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.sollenix.salvia.entity.RecallBody
import app.util.BooleanCallback
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class ClearChatCallback(
    private val activity: NewImChatActivity
) : RequestCallback<List<RecentContact?>>, BooleanCallback {

    override fun onFailed(code: Int) {

    }

    override fun onException(exception: Throwable?) {

    }

    override fun onSuccess(contacts: List<RecentContact?>?) {
        if (!contacts.isNullOrEmpty()) {
            for (i in contacts.indices) {
                // The loop stops at the first matching contact, so one query removes at most one
                // recent-contact entry.
                if (contacts[i]!!.contactId == activity.sessionId) {
                    NIMClient.getService(MsgService::class.java)
                        .deleteRecentContact(contacts[i])
                    break
                }
            }
        }
    }


    override fun onToggle(deleteBoth: Boolean) {
        if (deleteBoth) {
            FirebaseAnalytics.getInstance(activity).logEvent("chat_del_both", null)
            // No recall request is sent when sessionId is null, but the history clears below still
            // run.
            activity.sessionId?.let { item ->
                val body = RecallBody(item)
                ApiClient(0).service
                    .recallMessage(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(JsonResponseCallback())
            }
        } else {
            FirebaseAnalytics.getInstance(activity).logEvent("chat_del_confirm", null)
        }
        NIMClient.getService(MsgService::class.java)
            .clearChattingHistory(
                activity.sessionId, SessionTypeEnum.P2P
            )

        NIMClient.getService(MsgService::class.java)
            .clearServerHistory(
                activity.sessionId, SessionTypeEnum.P2P
            )

        // The matching contact is deleted later, in onSuccess, once the query result arrives.
        NIMClient.getService(MsgService::class.java).queryRecentContacts()
            .setCallback(ClearChatCallback(activity))

        // Clearing the adapter's own list empties the screen straight away, without waiting for
        // the SDK calls above.
        activity.messageAdapter?.messages?.clear()
        activity.messageAdapter?.notifyDataSetChanged()
    }
}
