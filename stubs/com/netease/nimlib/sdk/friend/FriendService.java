// Stand-in for NetEase NIM (IM cloud SDK, not served): the logged-in account's black list (LocalIm.blackLists).
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.LocalIm;
import java.util.Set;

public final class FriendService {
    public static final FriendService INSTANCE = new FriendService();

    private FriendService() {
    }

    public boolean isInBlackList(String account) {
        Set<String> list = LocalIm.blackLists.get(LocalIm.getAccount());
        return list != null && list.contains(account);
    }
}
