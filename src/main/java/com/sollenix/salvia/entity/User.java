/*
 * Holds one master's card data: an int id, name, avatar, ascription, keyword list and order count,
 * with plain accessors. The class is Serializable, so DivineDetailResp can carry a list of these.
 */
package com.sollenix.salvia.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A master shown on a spread or live card.
 */
public class User implements Serializable {
    private int id;
    private String name;
    private String avatar;
    private int ascription;
    /**
     * This is null until set, so check it before reading the keywords.
     */
    private ArrayList<String> keywords;
    /**
     * The order count is an int, so it reads as 0 when never set.
     */
    private int orderCnt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getAscription() {
        return ascription;
    }

    public void setAscription(int ascription) {
        this.ascription = ascription;
    }

    public ArrayList<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(ArrayList<String> keywords) {
        this.keywords = keywords;
    }

    public int getOrderCnt() {
        return orderCnt;
    }

    public void setOrderCnt(int orderCnt) {
        this.orderCnt = orderCnt;
    }
}
