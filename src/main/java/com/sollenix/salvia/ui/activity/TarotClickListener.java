/*
 * Click listener for TarotDivineGameActivity with two actions. Action 0 advances the reading: in
 * mode 1 or 2 it hides the hint and shuffle views, shows a tip text chosen by mode and plays
 * loadingAnimation. It then posts an n_2 task, built with the activity and 23, to run after the
 * animation's duration. Any other action requests image-read permission and hands the outcome to
 * PermissionCallback.
 */
package com.sollenix.salvia.ui.activity;

import android.os.Build;
import android.os.Handler;
import android.view.View;

import permission.PermissionRequest;

public final class TarotClickListener implements View.OnClickListener {
    public final int action;
    public final TarotDivineGameActivity activity;

    public TarotClickListener(TarotDivineGameActivity tarotDivineGameActivity, int action) {
        this.action = action;
        this.activity = tarotDivineGameActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        TarotDivineGameActivity tarotDivineGameActivity = this.activity;
        switch (action) {
            case 0:
                int mode = tarotDivineGameActivity.mode;
                if (mode == 1) {
                    // Visibility 8 is View.GONE and 0 is View.VISIBLE.
                    tarotDivineGameActivity.hintText.setVisibility(8);
                    tarotDivineGameActivity.shuffleLayout.setVisibility(8);
                    tarotDivineGameActivity.tipText.setVisibility(0);
                    tarotDivineGameActivity.tipText.setText(tarotDivineGameActivity.getResources().getString(2131952457));
                    tarotDivineGameActivity.loadingAnimation.playAnimation();
                    // loadingAnimation plays once (TarotAnimatorListener set repeat count 0), so a
                    // delay of getDuration runs the task as the play finishes.
                    new Handler().postDelayed(new androidx.activity.n_2(tarotDivineGameActivity, 23), tarotDivineGameActivity.loadingAnimation.getDuration());
                } else if (mode == 2) {
                    // Mode 2 repeats the mode 1 steps with a different tip string.
                    tarotDivineGameActivity.hintText.setVisibility(8);
                    tarotDivineGameActivity.shuffleLayout.setVisibility(8);
                    tarotDivineGameActivity.tipText.setVisibility(0);
                    tarotDivineGameActivity.tipText.setText(tarotDivineGameActivity.getResources().getString(2131951816));
                    tarotDivineGameActivity.loadingAnimation.playAnimation();
                    new Handler().postDelayed(new androidx.activity.n_2(tarotDivineGameActivity, 23), tarotDivineGameActivity.loadingAnimation.getDuration());
                    return;
                }
                // Any mode other than 1 or 2 ignores the click.
                return;
            default:
                tarotDivineGameActivity.getClass();
                // A new PermissionRequest is built on each click, so earlier requests carry no
                // permissions into it.
                PermissionRequest permissionRequest = new PermissionRequest(tarotDivineGameActivity);
                // READ_MEDIA_IMAGES exists from Android 13 only; earlier versions ask for nothing
                // and are answered granted at once. PermissionCallback receives the result.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissionRequest.permission("android.permission.READ_MEDIA_IMAGES");
                }
                permissionRequest.request(new PermissionCallback(tarotDivineGameActivity));
                return;
        }
    }
}
