// Stand-in for NetEase NIM (IM cloud SDK, not served): log in and out of the in-process IM (LocalIm).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.LocalIm;

public final class AuthService {
    public static final AuthService INSTANCE = new AuthService();

    private AuthService() {
    }

    /** 200 with the login info; 302 (wrong account or token) when either is empty. */
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        int code = LocalIm.login(info);
        return code == 200 ? InvocationFuture.success(info) : InvocationFuture.failed(code);
    }

    public void logout() {
        LocalIm.logout();
    }
}
