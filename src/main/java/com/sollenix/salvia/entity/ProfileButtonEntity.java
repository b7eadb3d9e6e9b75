/*
 * Carries four values, name, uri, tips and an int live_status, through plain getters and setters
 * with no checks or defaults. Unset strings therefore stay null and live_status starts at 0.
 * Implementing BirthdayResp and Serializable lets instances be used wherever either type is
 * expected.
 */
package com.sollenix.salvia.entity;

import com.sollenix.salvia.api.resp.BirthdayResp;

import java.io.Serializable;

/**
 * 个人主页底部按钮实体
 */
public class ProfileButtonEntity implements BirthdayResp, Serializable {
    private String name;
    private String uri;
    private String tips;
    private int live_status;

    public int getLive_status() {
        return live_status;
    }

    public String getName() {
        return name;
    }

    public String getTips() {
        return tips;
    }

    public String getUri() {
        return uri;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
