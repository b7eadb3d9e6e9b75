// Stand-in for the Facebook SDK (a sign-in service, not rebuilt): routes an activity result to the login callback.
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    private FacebookCallback<com.facebook.login.LoginResult> loginCallback;

    /** LoginManager's (un)registration of its callback. */
    public void setLoginCallback(FacebookCallback<com.facebook.login.LoginResult> callback) {
        loginCallback = callback;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** True when the result was the login's (request code LoginManager.REQUEST_CODE). */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != com.facebook.login.LoginManager.REQUEST_CODE || loginCallback == null) return false;
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (resultCode == android.app.Activity.RESULT_OK && token != null) loginCallback.onSuccess(new com.facebook.login.LoginResult(token));
        else loginCallback.onCancel();
        return true;
    }
}
