// Stand-in for the Facebook SDK (a sign-in service, not rebuilt): plain. A login opens the (plain) Facebook screen
// for a result, which answers "cancelled" unless a test's own call set an account (setAccount): then it answers OK
// and that account becomes the current access token.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    private static final LoginManager INSTANCE = new LoginManager();
    private static AccessToken account;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** For tests only: the account the next login signs in with. */
    public static void setAccount(AccessToken token) {
        account = token;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setLoginCallback(callback);
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        callbackManager.setLoginCallback(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        AccessToken.setCurrentAccessToken(account);
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class), REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        account = null;
    }
}
