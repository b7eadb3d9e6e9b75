/*
 * Relays an IM message send result: success passes the message to the first callback, and onFailed
 * passes the error code to the second. onException has an empty body, so a thrown exception
 * reaches neither callback.
 */
package app.util

import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.sollenix.salvia.ui.activity.ImChatToastLambda
import com.sollenix.salvia.ui.activity.ImMessageCallback2

class ImMessageSendCallbackQuiet(
    messageCallback: ImMessageCallback2,
    private val message: IMMessage,
    unreadCallback: ImChatToastLambda) : RequestCallback<Void> {

    private val successCallback: Function1<IMMessage, Unit> = messageCallback
    private val failureCallback: Function1<Int, Unit> = unreadCallback

    override fun onSuccess(any: Void?) {
        successCallback.invoke(message)
    }

    override fun onFailed(code: Int) {
        failureCallback.invoke(code)
    }

    override fun onException(exception: Throwable) {
    }
}
