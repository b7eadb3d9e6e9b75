/*
 * A forum post being composed, which covers text, price, access and anonymity flags, astro
 * settings, location, images and video. Extending LitePal's LitePalSupport lets the object's
 * fields be saved to and loaded from the local database, and Serializable lets it be passed as a
 * whole. Images enter through setImages, which fills in any missing pixel sizes by reading local
 * files. getImgs turns the stored images into a plain list of URLs. setSign() derives the sign
 * from the object's hashCode, and setSign(String) sets it directly.
 */
package com.sollenix.salvia.entity;

import android.graphics.BitmapFactory;

import com.sollenix.salvia.api.resp.QiniuUploadResp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.litepal.crud.LitePalSupport;

public class ForumEntity extends LitePalSupport implements Serializable {
    private int access_limit;
    private String astroSetting;
    private int astroType;
    private String circle_id;
    private String code;
    private String content;
    private String couponId;
    private String explain;
    private String fromSrc;
    /**
     * Returns the stored list itself, so changes to it change this post.
     */
    public ArrayList<QiniuUploadResp> getImages() {
        return images;
    }

    public String getVideoUri() {
        return this.videoUri;
    }

    private int isAnonymous;
    /**
     * isListen and isCharge start at 1, while every other int field here starts at 0.
     */
    private int isListen=1;
    private int isCharge=1;
    private String linkDate;
    private String location;
    private String pefectId;
    private int postType;
    private String post_alias;
    private String price;
    private String pushFate;
    private String questionOperator;
    private String questionPostId;
    /**
     * Stored and returned unchanged, with no other use in this class.
     */
    private String r;
    private String sign;
    private String ticket;
    private String title;
    private int type;
    /**
     * Separate from videoUri; the two are set and read independently.
     */
    private String video;//视频url
    public String getVideo() {
        return this.video;
    }

    /**
     * Created when the object is built, so getImgs works before setImages is ever called.
     */
    private ArrayList<QiniuUploadResp> images = new ArrayList();
    /**
     * Builds a new list on each call, holding one URL per stored image in the same order. Two
     * images give two URLs. Edits to the returned list do not touch images.
     */
    public ArrayList<String> getImgs() {//取图片url
        ArrayList<String> arrayList = new ArrayList();
        Iterator<QiniuUploadResp> it = this.images.iterator();
        while (it.hasNext()) {
            arrayList.add(it.next().getUrl());
        }
        return arrayList;
    }

    /**
     * The list must be non-null, because its iterator is taken at once. Only items whose width and
     * height are both 0 are measured. An item with a single 0 side keeps its values. The passed
     * items are changed in place, and the list reference itself is then stored rather than copied.
     */
    public void setImages(ArrayList<QiniuUploadResp> images) {
        Iterator<QiniuUploadResp> it = images.iterator();
        while (it.hasNext()) {
            QiniuUploadResp item = it.next();
            // read only the image bounds to fill in missing dimensions
            if (item.getWidth() == 0 && item.getHeight() == 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inJustDecodeBounds makes BitmapFactory read only the size into outWidth and
                // outHeight without loading pixels, which keeps measuring cheap. The url is read
                // as a local file path.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(item.getUrl(), options);
                item.setWidth(options.outWidth);
                item.setHeight(options.outHeight);
            }
        }
        this.images = images;
    }

    /**
     * Stores the decimal text of this object's hashCode at call time, so a hashCode of -12345
     * becomes the sign "-12345".
     */
    public void setSign() {
        this.sign = String.valueOf(hashCode());
    }


    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getAccess_limit() {
        return this.access_limit;
    }

    public String getAstroSetting() {
        return this.astroSetting;
    }

    public int getAstroType() {
        return this.astroType;
    }

    public String getCircle_id() {
        return this.circle_id;
    }

    public String getCode() {
        return this.code;
    }

    public String getContent() {
        return this.content;
    }

    public String getCouponId() {
        return this.couponId;
    }

    public String getExplain() {
        return this.explain;
    }

    public String getFromSrc() {
        return this.fromSrc;
    }

    public int getIsAnonymous() {
        return this.isAnonymous;
    }

    public int getIsCharge() {
        return this.isCharge;
    }

    public int getIsListen() {
        return this.isListen;
    }

    public String getLinkDate() {
        return this.linkDate;
    }

    public String getLocation() {
        return this.location;
    }

    public String getPefectId() {
        return this.pefectId;
    }

    public int getPostType() {
        return this.postType;
    }

    public String getPost_alias() {
        return this.post_alias;
    }

    public String getPrice() {
        return this.price;
    }

    public String getPushFate() {
        return this.pushFate;
    }

    public String getQuestionOperator() {
        return this.questionOperator;
    }

    public String getQuestionPostId() {
        return this.questionPostId;
    }

    public String getR() {
        return this.r;
    }

    public String getSign() {
        return this.sign;
    }

    public String getTicket() {
        return this.ticket;
    }

    public String getTitle() {
        return this.title;
    }

    public int getType() {
        return this.type;
    }

    /**
     * A long that is stored and returned as set; no unit conversion happens here.
     */
    public long getVideoMins() {
        return this.videoMins;
    }

    public QiniuUploadResp getVideoSnap() {
        return this.videoSnap;
    }

    /**
     * These three fields are declared below the getters that read them, which Java allows.
     */
    private long videoMins;
    private QiniuUploadResp videoSnap;
    private String videoUri;

    public void setAccess_limit(int access_limit) {
        this.access_limit = access_limit;
    }

    public void setAstroSetting(String astroSetting) {
        this.astroSetting = astroSetting;
    }

    public void setAstroType(int astroType) {
        this.astroType = astroType;
    }

    public void setCircle_id(String circle_id) {
        this.circle_id = circle_id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setFromSrc(String fromSrc) {
        this.fromSrc = fromSrc;
    }

    public void setIsAnonymous(int isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    public void setIsListen(int isListen) {
        this.isListen = isListen;
    }

    public void setLinkDate(String linkDate) {
        this.linkDate = linkDate;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPefectId(String pefectId) {
        this.pefectId = pefectId;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public void setPost_alias(String post_alias) {
        this.post_alias = post_alias;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPushFate(String pushFate) {
        this.pushFate = pushFate;
    }

    public void setQuestionOperator(String questionOperator) {
        this.questionOperator = questionOperator;
    }

    public void setQuestionPostId(String questionPostId) {
        this.questionPostId = questionPostId;
    }

    public void setR(String r) {
        this.r = r;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setVideoMins(long videoMins) {
        this.videoMins = videoMins;
    }


    public void setVideoSnap(QiniuUploadResp videoSnap) {
        this.videoSnap = videoSnap;
    }


    public void setVideoUri(String videoUri) {
        this.videoUri = videoUri;
    }
}
