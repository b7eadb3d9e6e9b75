/*
 * One entry in a live-stream list, typed as a BirthdayResp. It carries channel, cover, keyword,
 * uri, int flags and counters, the streaming user, plain text tags and LiveTag image tags. LiveTag
 * is nested and Serializable so the whole entry, tags included, can be serialized together. Every
 * member only stores or returns what it is given.
 */
package com.sollenix.salvia.entity;

import com.sollenix.salvia.api.resp.BirthdayResp;

import java.io.Serializable;
import java.util.List;

public class LiveListItemEntity implements BirthdayResp, Serializable {
    private String channel;
    private String cover;
    /**
     * is_chatting, is_choice and is_follow are ints, not booleans, and start at 0.
     */
    private int is_chatting;
    private int is_choice;
    private int is_follow;
    private String keyword;
    /**
     * Both tag lists start as null, so getLiveTags and getTag return null until their setters are
     * called.
     */
    private List<LiveTag> liveTags;
    private List<String> tag;
    /**
     * total_number and watch_number are separate counters, and nothing here keeps them in step.
     */
    private int total_number;
    private int type;
    private String uri;
    /**
     * Holds the User reference as given, so changes made to that object through another holder
     * show here too.
     */
    private User user;
    private int watch_number;

    /**
     * An image tag given by its url and two double ratios, all stored as set with no range checks.
     */
    public static class LiveTag implements Serializable {
        private double aspect_ratio;
        private String url;
        private double width_screen_ratio;

        public double getAspect_ratio() {
            return this.aspect_ratio;
        }

        public String getUrl() {
            return this.url;
        }

        public double getWidth_screen_ratio() {
            return this.width_screen_ratio;
        }

        public void setAspect_ratio(double aspect_ratio) {
            this.aspect_ratio = aspect_ratio;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth_screen_ratio(double width_screen_ratio) {
            this.width_screen_ratio = width_screen_ratio;
        }
    }

    public String getChannel() {
        return this.channel;
    }

    public String getCover() {
        return this.cover;
    }

    public int getIs_chatting() {
        return this.is_chatting;
    }

    public int getIs_choice() {
        return this.is_choice;
    }

    public int getIs_follow() {
        return this.is_follow;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public List<LiveTag> getLiveTags() {
        return this.liveTags;
    }

    public List<String> getTag() {
        return this.tag;
    }

    public int getTotal_number() {
        return this.total_number;
    }

    public int getType() {
        return this.type;
    }

    public String getUri() {
        return this.uri;
    }

    public User getUser() {
        return this.user;
    }

    public int getWatch_number() {
        return this.watch_number;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setIs_chatting(int is_chatting) {
        this.is_chatting = is_chatting;
    }

    public void setIs_choice(int is_choice) {
        this.is_choice = is_choice;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLiveTags(List<LiveTag> liveTags) {
        this.liveTags = liveTags;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    public void setTotal_number(int total_number) {
        this.total_number = total_number;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setWatch_number(int watch_number) {
        this.watch_number = watch_number;
    }
}
