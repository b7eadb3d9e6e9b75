/*
 * Holds one message-box entry: title, content, unread count, timestamp, icon, uri, two ids and
 * optional text attributes. Equality and hashCode both rest on thread_id alone, so two entries
 * with the same thread_id count as one in hash-based collections whatever their other fields hold.
 * compareTo orders entries by ts, newest first, independently of thread_id.
 */
package com.sollenix.salvia.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 消息盒子Item
 */
public class MessageBox implements Comparable<MessageBox>,Serializable{
    private String id;
    private int thread_id;
    private String title;
    private String content;
    private int unread_cnt;//未读条数
    private long ts;//时间戳
    private String icon;
    private ArrayList<TextAttr> attrs;
    private String uri;
    private int otherId;

    /**
     * attrs is created lazily on the first add, so getAttrs returns null until addTextAttr or
     * setAttrs has supplied a list.
     */
    public void addTextAttr(TextAttr attr) {
        if (attrs == null) attrs = new ArrayList<>();
        attrs.add(attr);
    }

    @Override
    public boolean equals(Object obj) {
        // Only thread_id is compared; title, content, ts and the other fields play no part.
        return obj != null && obj instanceof MessageBox && thread_id == ((MessageBox) obj).getThread_id();
    }

    @Override
    public int compareTo(MessageBox other) {
        if (this.ts - other.getTs() > 0) {
            return -1;
        } else if (this.ts - other.getTs() < 0) {
            return 1;
        }
        return 0;
    }

    public ArrayList<TextAttr> getAttrs() {
        return attrs;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public int getOtherId() {
        return otherId;
    }

    public int getThread_id() {
        return thread_id;
    }

    public String getTitle() {
        return title;
    }

    public long getTs() {
        return ts;
    }

    public int getUnread_cnt() {
        return unread_cnt;
    }

    public String getUri() {
        return uri;
    }

    @Override
    public int hashCode() {
        // Returns thread_id itself, so entries that equals treats as equal always hash alike.
        return thread_id;
    }

    public void setAttrs(ArrayList<TextAttr> attrs) {
        this.attrs = attrs;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOtherId(int otherId) {
        this.otherId = otherId;
    }

    public void setThread_id(int thread_id) {
        this.thread_id = thread_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setUnread_cnt(int unread_cnt) {
        this.unread_cnt = unread_cnt;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
