// Stand-in for NetEase NIM (IM cloud SDK with a native core, not served): the entry point of the in-process IM (LocalIm).
package com.netease.nimlib.sdk;

import android.content.Context;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.uinfo.UserService;

public final class NIMClient {
    private NIMClient() {
    }

    /** Sets the IM up; with login info it logs in at once, as the SDK's auto-login does. */
    public static void init(Context context, LoginInfo autoLogin) {
        // a new application (each test's) registers its observers afresh
        LocalIm.receiveObservers.clear();
        LocalIm.statusObservers.clear();
        LocalIm.recentObservers.clear();
        if (autoLogin != null) LocalIm.login(autoLogin);
    }

    public static StatusCode getStatus() {
        return LocalIm.status;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        if (service == MsgService.class) return (T) MsgService.INSTANCE;
        if (service == MsgServiceObserve.class) return (T) MsgServiceObserve.INSTANCE;
        if (service == AuthService.class) return (T) AuthService.INSTANCE;
        if (service == UserService.class) return (T) UserService.INSTANCE;
        if (service == FriendService.class) return (T) FriendService.INSTANCE;
        throw new IllegalArgumentException("no IM service " + service);
    }
}
