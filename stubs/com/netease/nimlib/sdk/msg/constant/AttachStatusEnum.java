// Stand-in for NetEase NIM (IM cloud SDK, not served): attachment transfer states.
package com.netease.nimlib.sdk.msg.constant;

public enum AttachStatusEnum {
    def, transferring, transferred, fail
}
