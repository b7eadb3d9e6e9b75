/*
 * Login callback for the guide screen. It shows a loading indicator when login starts; on success
 * it hides the indicator and sends the user to the main screen or to profile completion, depending
 * on the SNS profile passed in.
 */
package com.sollenix.salvia.ui.activity;

import app.util.LoginHelper;
import com.sollenix.salvia.api.resp.SnsInfoResp;

public final class GuideLoginCallback implements LoginHelper.LoginCallback {
    public final GuideLoginActivity activity;
    public final SnsInfoResp resp;

    public GuideLoginCallback(GuideLoginActivity activity, SnsInfoResp resp) {
        this.activity = activity;
        this.resp = resp;
    }

    @Override
    public void onStart() {
        this.activity.showLoading();
    }

    @Override
    public void onSuccess() {
        this.activity.dismissLoading();
        // The profile counts as complete only when gender is not -1 and birth year is not 0;
        // otherwise resp is handed to the completion screen.
        if (resp.getGender() != -1 && resp.getBirth_y() != 0) {
            GuideLoginActivity.gotoMainActivity(activity);
        } else {
            GuideLoginActivity.gotoPerfectUserInfo(activity, resp);
        }
    }
}
