// Stand-in for the NetEase NIM cloud (not to be had): a small in-process IM server and client store.
// Messages sent by the logged-in account are stored in both parties' conversations; the recipient's
// observers hear of it when the recipient is the logged-in account. deliver() is how another account
// (a test, or the local backend) sends to this one.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.NIMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LocalIm {
    private LocalIm() {
    }

    static StatusCode status = StatusCode.UNLOGIN;
    static String account;
    public static MsgAttachmentParser parser;
    /** owner account -> peer account -> messages, oldest first */
    static final Map<String, Map<String, List<NIMMessage>>> messages = new HashMap<>();
    /** owner account -> peer account -> recent contact */
    static final Map<String, Map<String, RecentContact>> recents = new HashMap<>();
    public static final Map<String, NimUserInfo> users = new HashMap<>();
    public static final Map<String, Set<String>> blackLists = new HashMap<>();
    public static final List<Observer<? super List<IMMessage>>> receiveObservers = new ArrayList<>();
    public static final List<Observer<? super IMMessage>> statusObservers = new ArrayList<>();
    public static final List<Observer<? super List<RecentContact>>> recentObservers = new ArrayList<>();

    public static String getAccount() {
        return account;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static int login(LoginInfo info) {
        if (info == null || isEmpty(info.getAccount()) || isEmpty(info.getToken())) return 302;
        account = info.getAccount();
        status = StatusCode.LOGINED;
        return 200;
    }

    public static void logout() {
        account = null;
        status = StatusCode.UNLOGIN;
    }

    public static List<NIMMessage> session(String peer) {
        return session(account, peer);
    }

    static List<NIMMessage> session(String owner, String peer) {
        return messages.computeIfAbsent(owner, k -> new HashMap<>()).computeIfAbsent(peer, k -> new ArrayList<>());
    }

    public static Map<String, RecentContact> recents() {
        return recents.computeIfAbsent(String.valueOf(account), k -> new LinkedHashMap<>());
    }

    /** Stores the logged-in account's message and hands a copy to its recipient. */
    public static void send(NIMMessage msg) {
        msg.setFromAccount(account);
        msg.setDirect(MsgDirectionEnum.Out);
        msg.setStatus(MsgStatusEnum.success);
        session(msg.getSessionId()).add(msg);
        RecentContact own = touchRecent(account, msg.getSessionId(), msg, false);
        post(() -> {
            for (Observer<? super IMMessage> o : new ArrayList<>(statusObservers)) o.onEvent(msg);
            notifyRecent(own);
        });
        String json = msg.getAttachment() == null ? null : msg.getAttachment().toJson(true);
        NIMMessage copy = deliver(account, msg.getSessionId(), msg.getMsgType(), msg.getContent(), json);
        if (msg.getMsgType() != MsgTypeEnum.custom) {
            // files stay where the sender has them; the recipient's copy points at the same attachment
            copy.setAttachment(msg.getAttachment());
            copy.setAttachStatus(msg.getAttachStatus());
        }
    }

    /** A message from one account to another, as the IM server hands it on: stored, counted unread, observed. */
    public static NIMMessage deliver(String from, String to, MsgTypeEnum type, String content, String attachJson) {
        NIMMessage msg = new NIMMessage(from, SessionTypeEnum.P2P, type);
        msg.setFromAccount(from);
        msg.setDirect(MsgDirectionEnum.In);
        msg.setStatus(MsgStatusEnum.unread);
        msg.setContent(content);
        if (attachJson != null && parser != null && type == MsgTypeEnum.custom) msg.setAttachment(parser.parse(attachJson));
        NimUserInfo sender = users.get(from);
        msg.setFromNick(sender != null ? sender.getName() : from);
        Set<String> blocked = blackLists.get(to);
        if (blocked != null && blocked.contains(from)) return msg;
        session(to, from).add(msg);
        RecentContact rc = touchRecent(to, from, msg, true);
        if (to.equals(account)) {
            List<IMMessage> batch = Collections.singletonList(msg);
            post(() -> {
                for (Observer<? super List<IMMessage>> o : new ArrayList<>(receiveObservers)) o.onEvent(batch);
                notifyRecent(rc);
            });
        }
        return msg;
    }

    static RecentContact touchRecent(String owner, String peer, IMMessage msg, boolean unread) {
        RecentContact rc = recents.computeIfAbsent(owner, k -> new LinkedHashMap<>())
                .computeIfAbsent(peer, k -> new RecentContact(peer, msg.getSessionType()));
        rc.update(msg);
        if (unread && (msg.getConfig() == null || msg.getConfig().enableUnreadCount)) rc.setUnreadCount(rc.getUnreadCount() + 1);
        return rc;
    }

    static void notifyRecent(RecentContact rc) {
        List<RecentContact> changed = Collections.singletonList(rc);
        for (Observer<? super List<RecentContact>> o : new ArrayList<>(recentObservers)) o.onEvent(changed);
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
