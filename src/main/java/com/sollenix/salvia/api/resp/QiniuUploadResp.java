/*
 * Image record that extends LitePal's LitePalSupport and is Serializable. Its identity is a
 * resolved URL. getUrl returns url when it is non-empty, otherwise base_url followed by key.
 * equals, hashCode and setSign are all built on that resolved URL. tid and position start at -1 to
 * mark them unset.
 */
package com.sollenix.salvia.api.resp;

import android.text.TextUtils;

import com.sollenix.salvia.entity.ForumEntity;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class QiniuUploadResp extends LitePalSupport implements BirthdayResp, Serializable {
    private String name;
    private String key;
    private int height;
    private int width;
    private String orientation;
    private String tips;
    private String relativeImg;
    private String base_url;
    private String positionAsk;
    private String url;
    private String sign;
    /**
     * Defaults to true, so a new image counts as deletable until setCanDel(false).
     */
    private boolean isCanDel = true;
    private ForumEntity forumEntity;
    private String path;
    /**
     * -1 means unset. TarotDisabuseResp.getImages fills both fields from tarot entries.
     */
    private int tid = -1;
    private int position = -1;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // null and objects of any other type are never equal to an image.
        if (!(obj instanceof QiniuUploadResp)) {
            return false;
        }
        QiniuUploadResp otherResp = (QiniuUploadResp) obj;
        // Compares resolved URLs only. Two records with different url, base_url or key fields are
        // equal if their URLs resolve the same. getUrl cannot return null, since concatenation
        // turns null parts into text.
        return getUrl().equals(otherResp.getUrl());
    }

    /**
     * From the same resolved URL as equals, so equal images share a hash.
     */
    @Override
    public int hashCode() {
        return getUrl().hashCode();
    }

    public String getBaseUrl() {
        return base_url;
    }

    public ForumEntity getForumEntity() {
        return forumEntity;
    }

    public int getHeight() {
        return height;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getOrientation() {
        return orientation;
    }

    public String getPath() {
        return path;
    }

    public int getPosition() {
        return this.position;
    }

    public String getPositionAsk() {
        return positionAsk;
    }

    public String getRelativeImg() {
        return relativeImg;
    }

    public String getSign() {
        return sign;
    }

    public int getTid() {
        return tid;
    }

    public String getTips() {
        return tips;
    }

    public String getUrl() {
        // If url is null or empty, the result is base_url plus key; for example, base_url "b/" and
        // key "k" give "b/k". If both are null, the result is "nullnull".
        return TextUtils.isEmpty(this.url) ? base_url + this.key : this.url;
    }

    public int getWidth() {
        return width;
    }

    public boolean isCanDel() {
        return isCanDel;
    }

    public void setBaseUrl(String base_url) {
        this.base_url = base_url;
    }

    public void setCanDel(boolean canDel) {
        isCanDel = canDel;
    }

    public void setForumEntity(ForumEntity forumEntity) {
        this.forumEntity = forumEntity;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    public void setPositionAsk(String positionAsk) {
        this.positionAsk = positionAsk;
    }

    public void setRelativeImg(String relativeImg) {
        this.relativeImg = relativeImg;
    }

    /**
     * Takes no argument and stores the current URL hash as text. It must be called after url,
     * base_url or key are set, because later changes to them do not update sign.
     */
    public void setSign() {
        this.sign = String.valueOf(this.hashCode());
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
