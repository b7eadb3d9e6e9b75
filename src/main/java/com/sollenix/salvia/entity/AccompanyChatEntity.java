/*
 * Holds one chat-companion record as a mutable bean. Each private field is read and written
 * through its own getter and setter, with no validation and no required call order. The two lists
 * start empty, so their getters return non-null lists until a null is set. Tags are copied on
 * write, while the master list is stored exactly as passed. The class implements BirthdayResp, so
 * an instance can be handed wherever that type is expected.
 */
package com.sollenix.salvia.entity;

import com.sollenix.salvia.api.resp.BirthdayResp;

import java.util.ArrayList;

public class AccompanyChatEntity implements BirthdayResp {

    private int ascription;
    private String astroName;
    private CommentAudioEntity audioEntity;
    private String avatar;
    private String era;
    private int gender;
    private String introduce;
    private int is_follow;
    /**
     * Starts as an empty list; setMasterList replaces it with the caller's own list object, so
     * later changes to that list show through here.
     */
    private ArrayList<MasterEntity> masterList = new ArrayList<>();
    private String nickname;
    private double price;
    private ArrayList<String> tags = new ArrayList<>();
    private int uid;
    private String uri;
    private boolean is_busy;
    private boolean openChat;
    private boolean chat_switch;


    /**
     * Builds a fresh list and copies each element in order, so later edits to tagList do not reach
     * this object; duplicates and null elements are kept, and a null tagList throws
     * NullPointerException at size().
     */
    public void setTags(ArrayList<String> tagList) {
        this.tags = new ArrayList<>();
        for (int i = 0; i < tagList.size(); i++) {
            this.tags.add(tagList.get(i));
        }
    }

    public int getAscription() {
        return ascription;
    }

    public String getAstroName() {
        return astroName;
    }

    public CommentAudioEntity getAudioEntity() {
        return audioEntity;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getEra() {
        return era;
    }

    public int getGender() {
        return gender;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public ArrayList<MasterEntity> getMasterList() {
        return masterList;
    }

    public String getNickname() {
        return nickname;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Returns the stored list itself, so a caller adding to it changes this object's tags without
     * going through setTags.
     */
    public ArrayList<String> getTags() {
        return tags;
    }

    public int getUid() {
        return uid;
    }

    public String getUri() {
        return uri;
    }

    public void setAscription(int ascription) {
        this.ascription = ascription;
    }

    public void setAstroName(String astroName) {
        this.astroName = astroName;
    }

    public void setAudioEntity(CommentAudioEntity audioEntity) {
        this.audioEntity = audioEntity;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setEra(String era) {
        this.era = era;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public void setMasterList(ArrayList<MasterEntity> masterList) {
        this.masterList = masterList;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public boolean isIs_busy() {
        return is_busy;
    }

    public void setIs_busy(boolean is_busy) {
        this.is_busy = is_busy;
    }

    public boolean isOpenChat() {
        return openChat;
    }

    public void setOpenChat(boolean openChat) {
        this.openChat = openChat;
    }

    public boolean isChat_switch() {
        return chat_switch;
    }

    public void setChat_switch(boolean chat_switch) {
        this.chat_switch = chat_switch;
    }
}
