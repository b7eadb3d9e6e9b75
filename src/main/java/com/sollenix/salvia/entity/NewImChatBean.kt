/*
 * Wraps an optional IM message and reports whether it was received by checking for an inbound
 * direction.
 */
package com.sollenix.salvia.entity

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.NIMMessage

/**
 * 新版的IM 数据
 */
data class NewImChatBean( var message: IMMessage? = null){
    //是否是接受到的消息
    fun isReceivedMessage():Boolean{
        // A null message gives false through the ?. call, but a non-null message must be a
        // NIMMessage or this cast throws.
        val nimMessage=message as NIMMessage?
        return nimMessage?.direct== MsgDirectionEnum.In
    }
}
