// Stand-in for NetEase NIM (IM cloud SDK, not served): a conversation in the recent list, with its last message and unread count.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import java.io.Serializable;

/**
 * Keeps a conversation's summary: update copies the time, type, content and attachment of a
 * message but leaves the unread count alone. It is a concrete class here, where the SDK declares
 * an interface.
 */
public class RecentContact implements Serializable {
    private final String contactId;
    private final SessionTypeEnum sessionType;
    private long time;
    private int unreadCount;
    private long tag;
    private MsgTypeEnum msgType;
    private String content;
    private MsgAttachment attachment;

    public RecentContact(String contactId, SessionTypeEnum sessionType) {
        this.contactId = contactId;
        this.sessionType = sessionType;
    }

    /** Takes over the last message of the conversation. */
    public void update(IMMessage msg) {
        time = msg.getTime();
        msgType = msg.getMsgType();
        content = msg.getContent();
        attachment = msg.getAttachment();
    }

    public String getContactId() { return contactId; }
    public SessionTypeEnum getSessionType() { return sessionType; }
    public long getTime() { return time; }
    public int getUnreadCount() { return unreadCount; }
    public void setUnreadCount(int unreadCount) { this.unreadCount = unreadCount; }
    public long getTag() { return tag; }
    public void setTag(long tag) { this.tag = tag; }
    public MsgTypeEnum getMsgType() { return msgType; }
    public String getContent() { return content; }
    public MsgAttachment getAttachment() { return attachment; }
}
