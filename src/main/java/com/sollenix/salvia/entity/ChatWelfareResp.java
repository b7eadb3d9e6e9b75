/*
 * Plain holder for a chat welfare response typed as a BirthdayResp, with an icon, int counters and
 * flags, and a show switch.
 */
package com.sollenix.salvia.entity;

import com.sollenix.salvia.api.resp.BirthdayResp;

public class ChatWelfareResp implements BirthdayResp {
    private int give_time;
    private String icon;
    private int is_chat;
    /**
     * The accessors for this flag are isShow and setShow, not getIsShow and setIsShow.
     */
    private boolean isShow;
    private int time;

    public int getGive_time() {
        return this.give_time;
    }

    public String getIcon() {
        return this.icon;
    }

    public int getIs_chat() {
        return this.is_chat;
    }

    public int getTime() {
        return this.time;
    }

    public boolean isShow() {
        return this.isShow;
    }

    public void setGive_time(int give_time) {
        this.give_time = give_time;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIs_chat(int is_chat) {
        this.is_chat = is_chat;
    }

    public void setShow(boolean show) {
        this.isShow = show;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
