// Stand-in for NetEase NIM (IM cloud SDK, not served): (un)registers observers of the in-process IM (LocalIm).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.LocalIm;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import java.util.List;

public final class MsgServiceObserve {
    public static final MsgServiceObserve INSTANCE = new MsgServiceObserve();

    private MsgServiceObserve() {
    }

    private static <T> void register(List<T> list, T observer, boolean register) {
        list.remove(observer);
        if (register) list.add(observer);
    }

    /** Messages received by the logged-in account, a batch per event. */
    public void observeReceiveMessage(Observer<? super List<IMMessage>> observer, boolean register) {
        register(LocalIm.receiveObservers, observer, register);
    }

    /** A message whose state changed (sent, failed). */
    public void observeMsgStatus(Observer<? super IMMessage> observer, boolean register) {
        register(LocalIm.statusObservers, observer, register);
    }

    /** Conversations whose last message or unread count changed. */
    public void observeRecentContact(Observer<? super List<RecentContact>> observer, boolean register) {
        register(LocalIm.recentObservers, observer, register);
    }
}
