/*
 * Applies an update to an open-session message already shown in the adapter. The item is found by
 * UUID, its message is replaced with the updated object, and only that row is redrawn.
 */
package com.sollenix.salvia.ui.activity

import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.model.IMMessage
import java.io.Serializable

/**
 * 处理消息更新
 */
class NewImChatMessageUpdateObserver(private val activity: NewImChatActivity) : Observer<IMMessage>,
    Serializable {
    override fun onEvent(message: IMMessage?) {
        // Updates for other sessions are ignored.
        if (message == null || message.getSessionId() != activity.sessionId) {
            return
        }
        val bean = activity.messageAdapter?.messages
            ?.firstOrNull { it.message?.getUuid() == message.getUuid() }
        // Updates for messages that are not in the adapter list are ignored.
        if (bean == null) return
        val index = activity.messageAdapter?.messages?.indexOf(bean)
        if (index == null) return
        activity.messageAdapter?.messages?.get(index)?.message = message
        activity.messageAdapter?.notifyItemChanged(index)
    }
}
