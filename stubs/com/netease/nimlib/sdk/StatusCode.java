// Stand-in for NetEase NIM (IM cloud SDK, not served): the login state.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, LOGINING, LOGINED
}
