/*
 * Carries a channel-join request as untyped fields, and run() casts them back by task type. For
 * type 0 it creates a channel on the manager's client, stores it on the manager and joins it, with
 * the success and failure lambdas wrapped in JoinChannelCallback. Any other type does nothing.
 */
package app.rtm

import android.content.Context
import android.os.Handler
import io.agora.rtm.RtmChannelListener
import java.io.Serializable

class DispatchTask(
    val target: Any?,
    val context: Any?,
    val data: Serializable?,
    val extra: Any?,
    val extraCallback: Any?,
    private val taskType: Int
) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // 0: join the channel. The FlutterLoader branch (a library lambda) is left out.
        when (taskType) {
            0 -> {
                // A mismatched type, or a null context or data, throws here;
                // RtmManager.joinChannel catches that and reports -1.
                val channelListener = target as RtmChannelListener?
                val rtmManager = context as RtmManager
                val channelName = this.data as String
                val actionSuccess = extra as Function0<Unit>
                val actionFail = extraCallback as (errCode: Int) -> Unit
                channelListener?.let { listener ->
                    rtmManager.channel = rtmManager.client?.createChannel(channelName, listener)
                    if (rtmManager.channel == null) {
                        rtmManager.channel = rtmManager.client?.createChannel(channelName, listener)
                    }
                }

                // With a null listener no channel is created, so the join uses the manager's
                // existing channel, or does nothing if that is null.
                rtmManager.channel?.join(JoinChannelCallback(actionSuccess, actionFail))
            }
        }
    }
}
