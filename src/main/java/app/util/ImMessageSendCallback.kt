/*
 * Reports the result of an IM message send to two activity callbacks. On success it passes the
 * sent message to the forwarder. On failure it passes the SDK error code to the progress handler.
 * An exception is logged and then reported to that same handler.
 */
package app.util

import android.util.Log
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.sollenix.salvia.ui.activity.ChatMessageForwarder
import com.sollenix.salvia.ui.activity.ImUploadProgressHandler

class ImMessageSendCallback(
    forwarder: ChatMessageForwarder,
    private val message: IMMessage,
    progressHandler: ImUploadProgressHandler) : RequestCallback<Void> {

    private val successCallback: Function1<IMMessage, Unit> = forwarder
    /**
     * Both constructor objects are stored as Kotlin Function1 values, so each must implement that
     * function type.
     */
    private val failureCallback: Function1<Int, Unit> = progressHandler

    override fun onException(exception: Throwable) {
        exception.message?.let { Log.e("TAG", it) }
        // The code -1 is passed for every exception, whatever the exception was.
        failureCallback.invoke(-1)
    }

    override fun onSuccess(any: Void?) {
        successCallback.invoke(message)
    }

    override fun onFailed(code: Int) {
        failureCallback.invoke(code)
    }
}
