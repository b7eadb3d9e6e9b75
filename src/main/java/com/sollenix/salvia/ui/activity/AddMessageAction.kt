/*
 * Queues one received message on the chat activity, flushes the pending queue and scrolls to the
 * newest item.
 */
package com.sollenix.salvia.ui.activity

import com.netease.nimlib.sdk.msg.model.IMMessage

class AddMessageAction(private val activity: NewImChatActivity, private val message: IMMessage) :
    Function0<Any?> {
    
    override fun invoke(): Any? {
        activity.pendingMessages?.add(message)
        activity.flushPendingMessages()
        activity.scrollToBottom()
        return Unit
    }
}
