// Stand-in for NetEase NIM (IM cloud SDK, not served): messages, history and recent contacts of the in-process IM (LocalIm).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.LocalIm;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.NIMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MsgService {
    public static final MsgService INSTANCE = new MsgService();

    private MsgService() {
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        LocalIm.parser = parser;
    }

    /** Stores the message and hands it to its recipient; 1000 when nobody is logged in. */
    public InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend) {
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            msg.setStatus(MsgStatusEnum.fail);
            return InvocationFuture.failed(1000);
        }
        if (msg.getAttachment() instanceof FileAttachment) {
            FileAttachment file = (FileAttachment) msg.getAttachment();
            if (file.getUrl() == null) file.setUrl(file.getPath());
            msg.setAttachStatus(AttachStatusEnum.transferred);
        }
        LocalIm.send((NIMMessage) msg);
        return InvocationFuture.success(null);
    }

    /** Up to limit messages older than anchor in anchor's conversation, newest first. */
    public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist, boolean persistClear) {
        List<NIMMessage> all = LocalIm.session(anchor.getSessionId());
        int end = 0;
        while (end < all.size() && all.get(end) != anchor && all.get(end).getTime() <= anchor.getTime()) end++;
        List<IMMessage> page = new ArrayList<>(all.subList(Math.max(0, end - limit), end));
        Collections.reverse(page);
        return InvocationFuture.success(page);
    }

    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> list = new ArrayList<>(LocalIm.recents().values());
        list.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
        return InvocationFuture.success(list);
    }

    public void updateRecent(RecentContact contact) {
        LocalIm.recents().put(contact.getContactId(), contact);
    }

    public void deleteRecentContact(RecentContact contact) {
        LocalIm.recents().remove(contact.getContactId());
    }

    public void clearChattingHistory(String account, SessionTypeEnum type) {
        LocalIm.session(account).clear();
    }

    /** In-process the server's history is the same store as the device's. */
    public void clearServerHistory(String account, SessionTypeEnum type) {
        LocalIm.session(account).clear();
    }

    public void clearUnreadCount(String account, SessionTypeEnum type) {
        RecentContact contact = LocalIm.recents().get(account);
        if (contact != null) contact.setUnreadCount(0);
    }

    /** The unread messages of all the conversations of the logged-in account. */
    public int getTotalUnreadCount() {
        int total = 0;
        for (RecentContact contact : LocalIm.recents().values()) total += contact.getUnreadCount();
        return total;
    }

    /** Marks the conversation's received messages up to msg as read. */
    public InvocationFuture<Void> sendMessageReceipt(String account, IMMessage msg) {
        for (NIMMessage m : LocalIm.session(account)) {
            if (m.getStatus() == MsgStatusEnum.unread && msg != null && m.getTime() <= msg.getTime()) m.setStatus(MsgStatusEnum.read);
        }
        return InvocationFuture.success(null);
    }
}
