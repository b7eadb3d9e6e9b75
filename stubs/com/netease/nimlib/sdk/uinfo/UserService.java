// Stand-in for NetEase NIM (IM cloud SDK, not served): profiles held by the in-process IM (LocalIm.users).
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.LocalIm;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import java.util.ArrayList;
import java.util.List;

public final class UserService {
    public static final UserService INSTANCE = new UserService();

    private UserService() {
    }

    public NimUserInfo getUserInfo(String account) {
        return LocalIm.users.get(account);
    }

    /** The profiles of the accounts, in order; an account that set none has a bare one (no name, no avatar). */
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> found = new ArrayList<>();
        for (String account : accounts) {
            NimUserInfo info = LocalIm.users.get(account);
            found.add(info != null ? info : new NimUserInfo(account, null, null, null));
        }
        return InvocationFuture.success(found);
    }
}
