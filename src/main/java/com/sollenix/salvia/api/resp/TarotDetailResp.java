/*
 * Details of one tarot card reading: name, image and size, date parts, good and bad text,
 * orientation, and a coupon count. getCardName and getPositionName build display text from name
 * and the int position. They read localized strings through MyApplication.getInstance(), so they
 * depend on that application object being available.
 */
package com.sollenix.salvia.api.resp;

import com.sollenix.salvia.MyApplication;
import com.sollenix.salvia.R;

import java.io.Serializable;

/**
 * 塔罗单个详情
 */
public class TarotDetailResp implements BirthdayResp, Serializable {

    private int id;
    private String name;
    private String image;
    /**
     * month, day, year and lunarDate are Strings. Nothing here parses or checks them.
     */
    private String month;
    private String day;
    private String year;
    private String lunarDate;
    /**
     * orientation is a separate String. getPositionName reads only position, never orientation.
     */
    private String orientation;
    private String good;
    private String bad;
    private String argot;
    /**
     * id, position, image, width, height and orientation are copied into image records by
     * TarotDisabuseResp.getImages.
     */
    private int width;
    private int height;
    /**
     * Stored as given, unlike QiniuUploadResp, which derives its sign from the URL hash.
     */
    private String sign;
    /**
     * Only the value 1 counts as upright. The default 0 and every other value are treated as
     * reversed.
     */
    private int position;
    private String shareUrl;
    private String relativeImg;
    private int tarotCouponCount; //塔罗优惠券数量

    public String getArgot() {
        return argot;
    }

    public String getBad() {
        return bad;
    }

    /**
     * Joins name and the position label with a middle dot. For example, position 1 gives name,
     * then "·", then the positive_position string. A null name shows as "null".
     */
    public String getCardName() {
        return name + "·" + getPositionName();
    }

    public String getDay() {
        return day;
    }

    public String getGood() {
        return good;
    }

    public int getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLunarDate() {
        return lunarDate;
    }

    public String getMonth() {
        return month;
    }

    public String getName() {
        return name;
    }

    public String getOrientation() {
        return orientation;
    }

    public int getPosition() {
        return position;
    }

    /**
     * position 1 selects R.string.positive_position. Any other value selects
     * R.string.reversed_position.
     */
    public String getPositionName() {
        return position == 1 ? MyApplication.getInstance().getString(R.string.positive_position) : MyApplication.getInstance().getString(R.string.reversed_position);
    }

    public String getRelativeImg() {
        return relativeImg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSign() {
        return sign;
    }

    public int getTarotCouponCount() {
        return tarotCouponCount;
    }

    public int getWidth() {
        return width;
    }

    public String getYear() {
        return year;
    }

    public void setArgot(String argot) {
        this.argot = argot;
    }

    public void setBad(String bad) {
        this.bad = bad;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setGood(String good) {
        this.good = good;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLunarDate(String lunarDate) {
        this.lunarDate = lunarDate;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRelativeImg(String relativeImg) {
        this.relativeImg = relativeImg;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTarotCouponCount(int tarotCouponCount) {
        this.tarotCouponCount = tarotCouponCount;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
