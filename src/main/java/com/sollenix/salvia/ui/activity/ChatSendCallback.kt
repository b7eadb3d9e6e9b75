/*
 * Observer for a server check that runs before a chat text is sent. A dialog shows while the
 * request runs. On status 0, the input text goes out as a peer-to-peer NIM message, and the send
 * result is routed to ChatMessageForwarder on success and ImUploadProgressHandler on failure. Any
 * other status clears the input and shows the server's msg as a toast.
 */
package com.sollenix.salvia.ui.activity

import android.widget.Toast
import app.api.ApiException
import app.api.BaseObserver
import com.google.gson.JsonObject
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.sollenix.salvia.MyApplication
import app.util.ImMessageSendCallback
import app.util.PushMessageHelper
import app.util.SpUtils

class ChatSendCallback(private val activity: NewImChatActivity) : BaseObserver<Any>() {
    override fun onSuccess(response: Any) {
        val json = response as JsonObject
        activity.dismissDialog()
        if (json.get("status").asInt == 0) {
            // The send button is disabled before the session and text checks below, so it stays
            // disabled even when nothing is sent.
            activity.binding.imageButton.isEnabled = false
            // 确保单例已初始化
            PushMessageHelper.lazyInstance.value
            val sessionId = activity.sessionId
            val text = activity.binding.inputBox.text.toString()
            val onSuccess = ChatMessageForwarder(activity)
            val onFailed = ImUploadProgressHandler(activity)
            // Nothing is sent when the session id is null or empty or when the input text is
            // empty.
            if (!sessionId.isNullOrEmpty() && text.isNotEmpty()) {
                // 输入暗码时只开启代理标记，不发送消息
                if ("*1216*" == text) {
                    SpUtils.getInstance().putBoolean("isSetAgentes", true)
                    Toast.makeText(MyApplication.getContext(), "代理开启", Toast.LENGTH_SHORT).show()
                } else {
                    val message = MessageBuilder.createTextMessage(sessionId, SessionTypeEnum.P2P, text)
                    // Push data is applied to the message object before sendMessage, since that
                    // same object is what gets sent.
                    PushMessageHelper.applyPushPayload(message)
                    // The false argument is NIM's resend flag, so this is sent as a new message.
                    NIMClient.getService(MsgService::class.java).sendMessage(message, false)
                        .setCallback(ImMessageSendCallback(onSuccess, message, onFailed))
                }
            }
        } else {
            activity.binding.inputBox.setText("")
            activity.showToast(json.get("msg").asString)
        }
    }

    override fun onStart() {
        activity.showDialog()
    }

    override fun onFailure(e: ApiException) {
        activity.dismissDialog()
    }
}
