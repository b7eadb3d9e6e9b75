/*
 * Holds one linked third-party account: its id, token, union id, nickname, avatar and gender, plus
 * snsType, an int code. The is* predicates compare snsType with the TYPE_ constants.
 * UserAccountInfo.getSnsJson writes each entry's type, id, nickname, token and unionId, leaving
 * avatar and gender out.
 */
package com.sollenix.salvia.entity;

import java.io.Serializable;

public class SnsEntity implements Serializable {
    String avatar;
    int gender;
    String nickName;
    String snsId;
    String token;
    String unionId;
    int snsType;

    /**
     * These codes are static but not final, so each is* method compares against the field's
     * current value at call time. 1 to 6 are the starting values, and any other snsType, such as
     * an unset 0, makes every is* method return false.
     */
    public static int TYPE_SINA = 1;
    public static int TYPE_RENREN = 2;
    public static int TYPE_TXWEIBO = 3;
    public static int TYPE_FACEBOOK = 4;
    public static int TYPE_WEIXIN = 5;
    public static int TYPE_QQ = 6;

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSnsId() {
        return snsId;
    }

    public int getSnsType() {
        return snsType;
    }

    public String getToken() {
        return token;
    }

    public String getUnionId() {
        return unionId;
    }

    public boolean isFacebook() {
        return snsType == TYPE_FACEBOOK;
    }

    public boolean isQQ() {
        return snsType == TYPE_QQ;
    }

    public boolean isRenRen() {
        return snsType == TYPE_RENREN;
    }

    public boolean isSina() {
        return snsType == TYPE_SINA;
    }

    public boolean isTXWeibo() {
        return snsType == TYPE_TXWEIBO;
    }

    public boolean isWeixin() {
        return snsType == TYPE_WEIXIN;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSnsId(String snsId) {
        this.snsId = snsId;
    }

    public void setSnsType(int snsType) {
        this.snsType = snsType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
