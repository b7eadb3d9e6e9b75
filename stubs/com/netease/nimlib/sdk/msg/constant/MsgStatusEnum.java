// Stand-in for NetEase NIM (IM cloud SDK, not served): message states.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    sending, success, fail, read, unread
}
