/*
 * Before a chat message is sent, hides the keyboard and hands the message, wrapped in
 * ImMessageQueueAction, to updateCountdown.
 */
package com.sollenix.salvia.ui.activity

import com.netease.nimlib.sdk.msg.model.IMMessage

class ImSendMessageAction(
    private val activity: NewImChatActivity
) : (IMMessage) -> Unit {
    override fun invoke(msg: IMMessage) {
        activity.hideKeyboard()
        activity.updateCountdown(
            ImMessageQueueAction(activity, msg)
        )

    }

}
