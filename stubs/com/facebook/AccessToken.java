// Stand-in for the Facebook SDK (a sign-in service, not rebuilt): a Facebook access token; the current one is
// set only by a login that a test let succeed (LoginManager.setAccount).
package com.facebook;

import java.util.Date;

public class AccessToken {
    static AccessToken current;
    private final String token;
    private final String userId;
    private final Date expires;

    public AccessToken(String token, String userId, Date expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Date getExpires() {
        return expires;
    }
}
