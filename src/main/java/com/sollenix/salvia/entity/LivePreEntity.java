/*
 * Settings for starting a live session: the channel, token, uid, role, mode, notices, video size,
 * frame rate, orientation and bitrate. Fields that have starting values keep them until their
 * setters run. Every accessor only stores or returns a field.
 */
package com.sollenix.salvia.entity;

import com.sollenix.salvia.api.resp.BirthdayResp;

import java.io.Serializable;

public class LivePreEntity implements BirthdayResp, Serializable {
    /**
     * Values meant for liveMode. liveMode itself starts at 0, which matches neither of them until
     * setLiveMode is called.
     */
    public static final int LIVE_MODE_AUDIO = 2;
    public static final int LIVE_MODE_VIDEO = 1;
    private String channel;
    /**
     * Starts at 360 by 640 and 15 frames, a portrait shape since height is greater than width.
     */
    private int dimensions_x = 360;
    private int dimensions_y = 640;
    private int framerate = 15;
    private int liveMode;
    private String live_notice;
    private String notice;
    /**
     * orientation_mode and bitrate also begin at 0. Those zeros are stored and returned like any
     * other value.
     */
    private int orientation_mode = 0;
    private int role;
    private String token;
    private int uid;
    private int bitrate = 0;

    public int getBitrate() {
        return this.bitrate;
    }

    public String getChannel() {
        return this.channel;
    }


    public int getDimensions_x() {
        return this.dimensions_x;
    }

    public int getDimensions_y() {
        return this.dimensions_y;
    }

    public int getFramerate() {
        return this.framerate;
    }

    public int getLiveMode() {
        return this.liveMode;
    }

    public String getLive_notice() {
        return this.live_notice;
    }

    public String getNotice() {
        return this.notice;
    }

    public int getOrientation_mode() {
        return this.orientation_mode;
    }

    public int getRole() {
        return this.role;
    }

    public String getToken() {
        return this.token;
    }

    public int getUid() {
        return this.uid;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDimensions_x(int dimensions_x) {
        this.dimensions_x = dimensions_x;
    }

    public void setDimensions_y(int dimensions_y) {
        this.dimensions_y = dimensions_y;
    }

    public void setFramerate(int framerate) {
        this.framerate = framerate;
    }

    public void setLiveMode(int liveMode) {
        this.liveMode = liveMode;
    }

    public void setLive_notice(String live_notice) {
        this.live_notice = live_notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setOrientation_mode(int orientation_mode) {
        this.orientation_mode = orientation_mode;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
