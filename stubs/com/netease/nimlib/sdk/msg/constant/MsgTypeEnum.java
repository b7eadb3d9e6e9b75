// Stand-in for NetEase NIM (IM cloud SDK, not served): message types.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    undef, text, image, audio, video, tip, custom
}
