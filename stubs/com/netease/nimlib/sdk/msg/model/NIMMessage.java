// Stand-in for NetEase NIM (IM cloud SDK, not served): the message class the IM creates.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class NIMMessage extends IMMessage {
    public NIMMessage(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
        super(sessionId, sessionType, msgType);
    }
}
