/*
 * Adds one message to the chat activity's pending list, flushes that list, then scrolls to the
 * bottom.
 */
package com.sollenix.salvia.ui.activity

import com.netease.nimlib.sdk.msg.model.IMMessage

class ImMessageQueueAction(
    private val activity: NewImChatActivity,
    private val message: IMMessage
) : () -> Unit {
    override fun invoke() {
        activity.pendingMessages?.add(message)
        activity.flushPendingMessages()
        activity.scrollToBottom()
    }
}
