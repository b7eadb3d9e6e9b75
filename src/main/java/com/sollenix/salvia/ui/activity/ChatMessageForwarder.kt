/*
 * Wraps each incoming IMMessage in a SendMessageAction and hands it to the chat activity's
 * updateCountdown.
 */
package com.sollenix.salvia.ui.activity

import com.netease.nimlib.sdk.msg.model.IMMessage

class ChatMessageForwarder(private val activity: NewImChatActivity) : (IMMessage) -> Unit {
    override fun invoke(msg: IMMessage) {
        activity.updateCountdown(SendMessageAction(activity, msg))
    }
}
