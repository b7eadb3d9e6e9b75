/*
 * Upload token data holding owner uid, action, expiry and the token string. validate decides
 * whether the token can still be used.
 */
package com.sollenix.salvia.api.resp;

import android.text.TextUtils;

public class UploadTokenResp implements BirthdayResp {

    private String uid;
    private String action;
    private long expires;
    private String upload_token;

    public String getAction() {
        return action;
    }

    public long getExpires() {
        return expires;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Getter and setter names differ: getUploadToken reads what setUpload_token writes.
     */
    public String getUploadToken() {
        return this.upload_token;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpload_token(String upload_token) {
        this.upload_token = upload_token;
    }

    /**
     * True only when the token is non-empty and expires is strictly later than
     * System.currentTimeMillis(). expires must therefore be an epoch time in milliseconds. A value
     * in seconds would be far smaller and make validate return false.
     */
    public boolean validate() {
        return !TextUtils.isEmpty(this.upload_token) && (expires > System.currentTimeMillis());
    }
}
