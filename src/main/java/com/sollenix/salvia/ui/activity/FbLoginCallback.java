/*
 * Completes a Facebook login for GuideLoginActivity. On success it reads the access token and user
 * id and sends both in a FbLoginBody to the fbLogin endpoint. The request is subscribed on the io
 * scheduler, and GuideLoginCallback2 receives the reply on the main thread. Cancel does nothing,
 * and errors are only logged.
 */
package com.sollenix.salvia.ui.activity;

import android.util.Log;

import app.api.ApiClient;
import app.billing.ExpertManager;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.AccessToken;
import com.sollenix.salvia.entity.FbLoginBody;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public final class FbLoginCallback implements ExpertManager.ExpertCallback {
    public final GuideLoginActivity activity;

    public FbLoginCallback(GuideLoginActivity guideLoginActivity) {
        this.activity = guideLoginActivity;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onSuccess(LoginResult loginResult) {
        AccessToken accessToken = loginResult.getAccessToken();
        String token = accessToken.getToken();
        int code = GuideLoginActivity.DEFAULT_FLAG;
        GuideLoginActivity guideLoginActivity = this.activity;
        guideLoginActivity.getClass();
        String userId = accessToken.getUserId();
        // With a null user id the method returns without sending a request and without telling the
        // activity.
        if (userId != null) {
            // The call chain only sets the threads; the request starts when subscribe attaches
            // GuideLoginCallback2.
            new ApiClient(0).service.fbLogin(new FbLoginBody(token, userId, 3)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new GuideLoginCallback2(guideLoginActivity));
        }
    }

    @Override
    public final void onError(FacebookException graphBaseException) {
        String message = graphBaseException.getMessage();
        // An error whose message is null is not logged.
        if (message != null) {
            Log.e("TAG", message);
        }
    }
}
