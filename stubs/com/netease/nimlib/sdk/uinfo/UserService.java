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

    /** The known profiles among accounts. */
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> found = new ArrayList<>();
        for (String account : accounts) {
            if (LocalIm.users.containsKey(account)) found.add(LocalIm.users.get(account));
        }
        return InvocationFuture.success(found);
    }
}
