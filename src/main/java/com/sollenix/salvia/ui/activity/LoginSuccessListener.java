/*
 * On login success, clears GuideLoginActivity's loading indicator, opens the main screen and
 * resets isLoggingIn; onStart does nothing.
 */
package com.sollenix.salvia.ui.activity;

import app.util.LoginHelper;

public final class LoginSuccessListener implements LoginHelper.LoginCallback {
    public final GuideLoginActivity activity;

    public LoginSuccessListener(GuideLoginActivity guideLoginActivity) {
        this.activity = guideLoginActivity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess() {
        GuideLoginActivity guideLoginActivity = this.activity;
        guideLoginActivity.dismissLoading();
        GuideLoginActivity.gotoMainActivity(guideLoginActivity);
        // This listener changes the flag only here, after navigation has been started.
        guideLoginActivity.isLoggingIn = false;
    }
}
