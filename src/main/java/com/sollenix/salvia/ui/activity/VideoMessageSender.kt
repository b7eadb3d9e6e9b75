package com.sollenix.salvia.ui.activity

import app.media.MediaPickerHelper
import app.util.ImMessageSendCallbackQuiet
import app.util.PushMessageHelper
import com.luck.picture.lib.entity.LocalMedia
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import java.io.File

/**
 * The video picked in the gallery is sent as a video message; once sent it joins the list through
 * the send quota (ImMessageCallback2).
 */
class VideoMessageSender(private val activity: NewImChatActivity) : (ArrayList<LocalMedia>?) -> Unit {
    override fun invoke(result: ArrayList<LocalMedia>?) {
        val sessionId = activity.sessionId
        if (sessionId.isNullOrEmpty() || result == null) {
            return
        }
        for (media in result) {
            val file = File(MediaPickerHelper.getInstance().resolvePath(media))
            val message = MessageBuilder.createVideoMessage(
                sessionId, SessionTypeEnum.P2P, file, media.duration, media.width, media.height, file.name
            )
            PushMessageHelper.applyPushPayload(message)
            NIMClient.getService(MsgService::class.java).sendMessage(message, false)
                .setCallback(ImMessageSendCallbackQuiet(ImMessageCallback2(activity), message, ImChatToastLambda(activity)))
        }
    }
}
