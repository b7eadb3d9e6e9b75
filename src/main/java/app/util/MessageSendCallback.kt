/*
 * Adapts a NIM send callback: success passes the captured message to onSent, a failure code goes
 * to onFailure, and exceptions are ignored.
 */
package app.util

import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.model.IMMessage

class MessageSendCallback(
    private val onSent: (IMMessage) -> Unit,
    private val message: IMMessage,
    private val onFailure: (Int) -> Unit
) : RequestCallback<Void> {
    override fun onSuccess(v: Void?) {
        onSent(message)
    }

    override fun onFailed(code: Int) {
        onFailure(code)
    }

    override fun onException(exception: Throwable) {
    }
}
