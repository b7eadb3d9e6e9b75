/*
 * Queues a message in NewImChatActivity and flushes the queue, then clears the input box and
 * re-enables the image button.
 */
package com.sollenix.salvia.ui.activity

import com.netease.nimlib.sdk.msg.model.IMMessage

class SendMessageAction(
    val activity: NewImChatActivity,
    val message: IMMessage
) : () -> Unit {

    override fun invoke() {
        val msg = activity.pendingMessages
        if (msg != null) {
            // Adding the message before the flush puts it in the same flush. If pendingMessages is
            // null, the flush still runs without it.
            msg.add(message)
        }
        activity.flushPendingMessages()
        activity.binding.inputBox.setText("")
        activity.binding.imageButton.isEnabled = true
    }
}
