/*
 * Passes each incoming IM message to the chat screen by wrapping it in an AddMessageAction for
 * updateCountdown.
 */
package com.sollenix.salvia.ui.activity

import com.netease.nimlib.sdk.msg.model.IMMessage

class ImMessageCallback2(private val activity: NewImChatActivity) : Function1<IMMessage, Unit> {
    override fun invoke(msg: IMMessage) {
        val message = msg
        val chatActivity = activity
        val action = AddMessageAction(chatActivity, message)
        chatActivity.updateCountdown(action)
    }
}
