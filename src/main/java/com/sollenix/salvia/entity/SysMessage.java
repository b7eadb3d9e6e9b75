/*
 * Holds one system message with its id, title, content, picture, uri and add time, read through
 * plain accessors. It implements the BirthdayResp marker and Serializable, so messages can sit in
 * a SysMsgListResp and go through serialization.
 */
package com.sollenix.salvia.entity;

import com.sollenix.salvia.api.resp.BirthdayResp;
import java.io.Serializable;

/**
 * A system message of the message box; add_time is in seconds.
 */
public class SysMessage implements BirthdayResp, Serializable {
    /**
     * The id is a String, unlike the int ids of other entities here, so compare ids with equals.
     */
    private String id;
    private String title;
    private String content;
    private String pic;
    private String uri;
    /**
     * The time is in seconds, while Date and Calendar take milliseconds, so multiply by 1000
     * first; for example, 1 becomes 1000 ms.
     */
    private long add_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }
}
