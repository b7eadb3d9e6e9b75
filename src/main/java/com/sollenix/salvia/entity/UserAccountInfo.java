/*
 * Holds the signed-in account: uid, token, login, password hash, phone and verification flags,
 * minor-mode settings and a list of linked third-party accounts. isLogin derives login state from
 * the token alone. getSnsJson and removeSnsEntity are the only methods that work on the snsInfo
 * list: the first writes it out as a JSON array string, the second deletes entries of one type in
 * place.
 */
package com.sollenix.salvia.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAccountInfo  {
    /**
     * With these defaults a fresh object reports isLogin() false and returns non-null strings
     * until setters store null.
     */
    private int uid = 0;
    private String token = "";
    private String login = "";
    private String hashedPassword = "";
    private boolean modify;

    private String phone = "";
    private int phoneVerified = 0;
    private int emailVerified = 0;
    private int source_promote;
    private int hasSquareInfo;
    //是否是专家
    private boolean is_expert;
    private int cityCode;
    //中心背景
    private String centerBg;

    /**
     * Returns "" for a null or empty list, never "[]". Otherwise it writes one JSON object per
     * entry in list order, with sns_type as a string, so type 5 becomes "5".
     */
    public String getSnsJson() {
        JSONArray array = new JSONArray();
        if (snsInfo == null || snsInfo.size() == 0)
            return "";

        for (SnsEntity entity : snsInfo) {
            JSONObject object = new JSONObject();
            try {
                object.put("sns_type", entity.getSnsType() + "");
                // Android's JSONObject.put removes the key when the value is null, so an entity
                // without an id, nickname, token or unionId yields an object lacking that key.
                object.put("sns_id", entity.getSnsId());
                object.put("nickname", entity.getNickName());
                object.put("token",entity.getToken());
                object.put("unionId",entity.getUnionId());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            array.put(object);
        }
        return array.toString();
    }

    /**
     * Deletes every entry whose snsType equals type and returns the same list it changed. Removal
     * goes through the iterator, so the loop does not throw ConcurrentModificationException. A
     * null snsInfo, possible after setSnsInfo(null), throws NullPointerException.
     */
    public ArrayList<SnsEntity> removeSnsEntity(int type) {
        for(Iterator<SnsEntity> itr = snsInfo.iterator(); itr.hasNext(); ) {
            SnsEntity entity = itr.next();
            if(entity.getSnsType() == type) {
                itr.remove();
            }
        }
        return snsInfo;
    }

    public String getCenterBg() {
        return centerBg;
    }

    public int getCityCode() {
        return cityCode;
    }

    public int getEmailVerified() {
        return emailVerified;
    }

    public int getHasSquareInfo() {
        return hasSquareInfo;
    }

    public String getHashedPassword() {
        return hashedPassword;
    }

    public String getLogin() {
        return login;
    }

    public String getPhone() {
        return phone;
    }

    public int getPhoneVerified() {
        return phoneVerified;
    }

    public ArrayList<SnsEntity> getSnsInfo() {
        return snsInfo;
    }

    public int getSource_promote() {
        return source_promote;
    }

    public String getToken() {
        return token;
    }

    public int getUid() {
        return uid;
    }

    public boolean isIs_expert() {
        return is_expert;
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(token);
    }

    public boolean isModify() {
        return modify;
    }

    /**
     * Only exactly 1 counts as verified; 0, 2 or any other value gives false.
     */
    public boolean isVerfiedNumber() {
        return phoneVerified == 1;
    }

    public void setCenterBg(String centerBg) {
        this.centerBg = centerBg;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public void setEmailVerified(int emailVerified) {
        this.emailVerified = emailVerified;
    }

    public void setHasSquareInfo(int hasSquareInfo) {
        this.hasSquareInfo = hasSquareInfo;
    }

    public void setHashedPassword(String hashedPassword) {
        this.hashedPassword = hashedPassword;
    }

    public void setIs_expert(boolean is_expert) {
        this.is_expert = is_expert;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setModify(boolean modify) {
        this.modify = modify;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneVerified(int phoneVerified) {
        this.phoneVerified = phoneVerified;
    }

    public void setSnsInfo(ArrayList<SnsEntity> snsInfo) {
        this.snsInfo = snsInfo;
    }

    public void setSource_promote(int source_promote) {
        this.source_promote = source_promote;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * Initialised at construction even though it is declared after the methods. getSnsJson and
     * removeSnsEntity therefore see an empty list, not null, until setSnsInfo replaces it.
     */
    private ArrayList<SnsEntity> snsInfo = new ArrayList<SnsEntity>();
    //未成年模式
    private int nonage;
    //未成年模式提示
    private String nonage_notice;

    public int getNonage() {
        return nonage;
    }

    public String getNonage_notice() {
        return nonage_notice;
    }

    public void setNonage(int nonage) {
        this.nonage = nonage;
    }

    public void setNonage_notice(String nonage_notice) {
        this.nonage_notice = nonage_notice;
    }


}
