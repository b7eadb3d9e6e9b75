/*
 * Carries the content of one in-app notice as a serializable bean: title and body text each paired
 * with a colour string, plus an icon, a uri, a session id and a duration. Every field is set and
 * read through its own accessor, and none are checked, so unset strings stay null and duration
 * stays 0.
 */
package com.sollenix.salvia.entity;

import java.io.Serializable;

/**
 * Uses default Java serialization with no declared serialVersionUID, so renaming, removing or
 * retyping a field can stop older serialized copies from loading.
 */
public class AppNoticeMessage implements Serializable {

    private String body;
    private String bodyColor;
    private long duration;
    private String icon;
    private String sessionId;
    private String title;
    private String titleColor;
    private String uri;

    public String getBody() {
        return this.body;
    }

    public String getBodyColor() {
        return this.bodyColor;
    }

    public long getDuration() {
        return this.duration;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTitleColor() {
        return this.titleColor;
    }

    public String getUri() {
        return this.uri;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setBodyColor(String bodyColor) {
        this.bodyColor = bodyColor;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
