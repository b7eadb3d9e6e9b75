/*
 * Holds the server's answer for one live-room mic request as plain fields: a status string, a
 * price, a time in seconds, a channel, a message and the recharge options. It implements the
 * BirthdayResp marker but not Serializable.
 */
package com.sollenix.salvia.entity;

import com.sollenix.salvia.api.resp.BirthdayResp;
import java.util.ArrayList;

/**
 * The answer to grabbing the mic in a live room: status, price and seconds, and the recharge options when the balance is short.
 */
public class LiveQiangEntity implements BirthdayResp {
    private String status;
    /**
     * The price is a binary double, which is 0.0 when it is never set.
     */
    private double price;
    private int time;
    private String channel;
    private String msg;
    /**
     * This reuses the Config rows of VoiceConnectedEntity, and it stays null until set.
     */
    private ArrayList<VoiceConnectedEntity.Config> recharge_config;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ArrayList<VoiceConnectedEntity.Config> getRecharge_config() {
        return recharge_config;
    }

    public void setRecharge_config(ArrayList<VoiceConnectedEntity.Config> recharge_config) {
        this.recharge_config = recharge_config;
    }
}
