/*
 * Holds a token string, an expiry time and a uuid; isValid() is the only method that combines
 * them.
 */
package com.sollenix.salvia.entity;

import android.text.TextUtils;

public class TokenEntity {
    String token;
    long time;
    String uuid;

    public long getTime() {
        return time;
    }

    public String getToken() {
        return token;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * time is compared in epoch seconds. A time of 1700 with the clock at 1699500 ms (1699 s) is
     * valid, but at 1700000 ms it is not. An empty token is never valid.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(token) && (time > System.currentTimeMillis() / 1000);
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
