/*
 * NIM observer that adds each non-empty batch of messages to the activity's pendingMessages and
 * then asks the activity to flush that list. If pendingMessages is null, the batch is dropped, but
 * the flush still runs.
 */
package com.sollenix.salvia.ui.activity

import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.model.IMMessage
import java.io.Serializable

class NewImChatHistoryObserver(private val activity: NewImChatActivity) : Observer<List<IMMessage>>, Serializable {
    override fun onEvent(list: List<IMMessage>?) {
        if (list.isNullOrEmpty()) return
        activity.pendingMessages?.addAll(list)
        activity.flushPendingMessages()
    }
}
