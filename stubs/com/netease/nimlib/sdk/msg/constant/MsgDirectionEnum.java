// Stand-in for NetEase NIM (IM cloud SDK, not served): sent or received.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out, In
}
