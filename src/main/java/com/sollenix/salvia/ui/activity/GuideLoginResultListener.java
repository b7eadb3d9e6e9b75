/*
 * Routes the user after login the same way as GuideLoginCallback, but shows nothing on start and
 * clears the activity's isLoggingIn flag once routing is done.
 */
package com.sollenix.salvia.ui.activity;

import app.util.LoginHelper;
import com.sollenix.salvia.api.resp.SnsInfoResp;

public final class GuideLoginResultListener implements LoginHelper.LoginCallback {

    public final GuideLoginActivity activity;
    public final SnsInfoResp resp;

    public GuideLoginResultListener(GuideLoginActivity activity, SnsInfoResp resp) {
        this.activity = activity;
        this.resp = resp;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
        activity.dismissLoading();
        if (resp.getGender() != -1 && resp.getBirth_y() != 0) {
            GuideLoginActivity.gotoMainActivity(activity);
        } else {
            GuideLoginActivity.gotoPerfectUserInfo(activity, resp);
        }
        // Reset only after the route is chosen; nothing else in this listener clears it.
        activity.isLoggingIn = false;
    }

}
