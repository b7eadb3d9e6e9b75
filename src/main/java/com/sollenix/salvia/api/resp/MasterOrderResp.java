/*
 * Serializable order record with order, coupon, price, master and status fields, each filled
 * through its own setter. Only setInstructions does more than assign. It copies the incoming list
 * element by element, so later changes to the caller's list do not reach this object.
 */
package com.sollenix.salvia.api.resp;

import java.io.Serializable;
import java.util.ArrayList;

public class MasterOrderResp implements BirthdayResp, Serializable {

    private String accid;
    private String couponId;
    private String couponName;
    /**
     * couponValue, payPrice and price are plain ints. No arithmetic or checks on them happen here.
     */
    private int couponValue;
    /**
     * createdDate is kept as a String and endTime as an int. Neither is parsed or converted in
     * this class.
     */
    private String createdDate;
    private int endTime;
    /**
     * Starts empty, so getInstructions returns a list even before setInstructions runs.
     */
    private ArrayList<String> instructions = new ArrayList<>();
    private String masterAvatar;
    private String masterName;
    private String orderId;
    private int payPrice;
    private int price;
    private String serverName;
    private int status;
    private String uid;

    /**
     * Replaces the list with a fresh copy. The argument must not be null, because
     * instructions.size() is called on it. Passing getInstructions() back in also works: the
     * parameter still points at the old list while the new one is filled.
     */
    public void setInstructions(ArrayList<String> instructions) {
        this.instructions = new ArrayList<>();
        for (int i = 0; i < instructions.size(); i++) {
            this.instructions.add(instructions.get(i));
        }
    }

    public String getAccid() {
        return accid;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public int getCouponValue() {
        return couponValue;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public int getEndTime() {
        return endTime;
    }

    /**
     * Returns the stored list itself, so edits made through it change this object.
     */
    public ArrayList<String> getInstructions() {
        return instructions;
    }

    public String getMasterAvatar() {
        return masterAvatar;
    }

    public String getMasterName() {
        return masterName;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPayPrice() {
        return payPrice;
    }

    public int getPrice() {
        return price;
    }

    public String getServerName() {
        return serverName;
    }

    public int getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setCouponValue(int couponValue) {
        this.couponValue = couponValue;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setMasterAvatar(String masterAvatar) {
        this.masterAvatar = masterAvatar;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayPrice(int payPrice) {
        this.payPrice = payPrice;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
