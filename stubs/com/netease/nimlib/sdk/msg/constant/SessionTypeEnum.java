// Stand-in for NetEase NIM (IM cloud SDK, not served): conversation types.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P, Team
}
