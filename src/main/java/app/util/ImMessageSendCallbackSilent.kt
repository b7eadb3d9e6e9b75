/*
 * Forwards a send result: success hands the stored message to the send action, and onFailed hands
 * the error code to the unread-count action. Exceptions are ignored, because onException does
 * nothing.
 */
package app.util

import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.sollenix.salvia.ui.activity.ImSendMessageAction
import com.sollenix.salvia.ui.activity.ImUnreadCountAction

class ImMessageSendCallbackSilent(
    sendAction: ImSendMessageAction,
    private val message: IMMessage,
    unreadAction: ImUnreadCountAction) : RequestCallback<Void> {

    private val successCallback: Function1<IMMessage, Unit> = sendAction
    private val failureCallback: Function1<Int, Unit> = unreadAction

    override fun onSuccess(any: Void?) {
        successCallback.invoke(message)
    }

    override fun onFailed(code: Int) {
        failureCallback.invoke(code)
    }

    override fun onException(exception: Throwable) {
    }
}
