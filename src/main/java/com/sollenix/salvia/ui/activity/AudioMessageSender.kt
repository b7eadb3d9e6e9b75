package com.sollenix.salvia.ui.activity

import app.util.ImMessageSendCallbackQuiet
import app.util.PushMessageHelper
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import java.io.File

/**
 * The finished press-to-talk recording (file, duration in ms) is sent as a voice message; once sent
 * it joins the list through the send quota (ImMessageCallback2).
 */
class AudioMessageSender(private val activity: NewImChatActivity) : (File, Long) -> Unit {
    override fun invoke(file: File, duration: Long) {
        val sessionId = activity.sessionId
        if (sessionId.isNullOrEmpty()) {
            return
        }
        val message = MessageBuilder.createAudioMessage(sessionId, SessionTypeEnum.P2P, file, duration)
        PushMessageHelper.applyPushPayload(message)
        NIMClient.getService(MsgService::class.java).sendMessage(message, false)
            .setCallback(ImMessageSendCallbackQuiet(ImMessageCallback2(activity), message, ImChatToastLambda(activity)))
    }
}
