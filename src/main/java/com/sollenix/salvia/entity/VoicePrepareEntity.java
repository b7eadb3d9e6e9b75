/*
 * Serializable data holder with plain getters and setters for a voice call preparation result, and
 * it also implements BirthdayResp; it has no logic of its own beyond field defaults.
 */
package com.sollenix.salvia.entity;

import com.sollenix.salvia.api.resp.BirthdayResp;

import java.io.Serializable;
import java.util.ArrayList;

public class VoicePrepareEntity implements Serializable,BirthdayResp {
    private String channel;
    private int status;
    /**
     * msg and all_consumption_img start as empty strings, so their getters return "" unless a
     * setter is later passed null.
     */
    private String msg = "";
    private String all_consumption_img = "";
    private int user_consumption_level = 0;
    /**
     * Starts null; the getter hands back this same list and the setter stores the caller's list,
     * so changes through either reference change this object's state.
     */
    private ArrayList<VoiceConnectedEntity.Config> recharge_config;
    private int wallet_time;

    private String ToToken,token;

    public String getAll_consumption_img() {
        return all_consumption_img;
    }

    public String getChannel() {
        return channel;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<VoiceConnectedEntity.Config> getRecharge_config() {
        return recharge_config;
    }

    public int getStatus() {
        return status;
    }

    public String getToToken() {
        return ToToken;
    }

    public String getToken() {
        return token;
    }

    public int getUser_consumption_level() {
        return user_consumption_level;
    }

    public int getWallet_time() {
        return wallet_time;
    }

    public void setAll_consumption_img(String all_consumption_img) {
        this.all_consumption_img = all_consumption_img;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRecharge_config(ArrayList<VoiceConnectedEntity.Config> recharge_config) {
        this.recharge_config = recharge_config;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToToken(String toToken) {
        ToToken = toToken;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_consumption_level(int user_consumption_level) {
        this.user_consumption_level = user_consumption_level;
    }

    public void setWallet_time(int wallet_time) {
        this.wallet_time = wallet_time;
    }
}
