/*
 * Bundles a user's numeric uid, nickname, avatar, status and flags with three optional related
 * objects. Two of them are DivinationEntity slots, one for a master and one for an asker, and the
 * third is an AccompanyChatEntity. All members are plain fields with getters and setters.
 */
package com.sollenix.salvia.api.resp;

import com.sollenix.salvia.entity.AccompanyChatEntity;
import com.sollenix.salvia.entity.DivinationEntity;

public class NeteaseUserResp implements BirthdayResp {

    /**
     * Both booleans default to false. Their getters are isChat_switch and isIs_busy.
     */
    private boolean chat_switch;
    private boolean is_busy;
    /**
     * uid is an int here, unlike the String uid in MasterOrderResp. Moving a value between the two
     * needs an explicit conversion.
     */
    private int uid;
    private int status;
    private String nickname;
    /**
     * The only field given a starting value. getUri returns an empty string rather than null until
     * setUri is called, while the other Strings start null.
     */
    private String uri = "";
    private String tips_img_url;
    private String avatar;
    /**
     * masterEntity and askerEntity share a type. Which role an object fills depends only on which
     * setter stored it.
     */
    private DivinationEntity masterEntity;
    private DivinationEntity askerEntity;
    private AccompanyChatEntity chatEntity;

    public DivinationEntity getAskerEntity() {
        return askerEntity;
    }

    public String getAvatar() {
        return avatar;
    }

    public AccompanyChatEntity getChatEntity() {
        return chatEntity;
    }

    public DivinationEntity getMasterEntity() {
        return masterEntity;
    }

    public String getNickname() {
        return nickname;
    }

    public int getStatus() {
        return status;
    }

    public String getTips_img_url() {
        return tips_img_url;
    }

    public int getUid() {
        return uid;
    }

    public String getUri() {
        return uri;
    }

    public boolean isChat_switch() {
        return chat_switch;
    }

    public boolean isIs_busy() {
        return is_busy;
    }

    public void setAskerEntity(DivinationEntity askerEntity) {
        this.askerEntity = askerEntity;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChatEntity(AccompanyChatEntity chatEntity) {
        this.chatEntity = chatEntity;
    }

    public void setChat_switch(boolean chat_switch) {
        this.chat_switch = chat_switch;
    }

    public void setIs_busy(boolean is_busy) {
        this.is_busy = is_busy;
    }

    public void setMasterEntity(DivinationEntity masterEntity) {
        this.masterEntity = masterEntity;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTips_img_url(String tips_img_url) {
        this.tips_img_url = tips_img_url;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
