/*
 * Handles taps on the dice game screen: mode 0 closes the activity, and any other mode either asks
 * the user to complete their profile or opens the pay dialog.
 */
package com.sollenix.salvia.ui.activity;

import android.view.View;

import com.sollenix.salvia.R;

import config.AppConfig;
import app.util.AppHelper;
import app.util.SessionCache;

public final class DiceClickListener implements View.OnClickListener {
    public final int mode;
    public final DiceGameActivity activity;

    public DiceClickListener(DiceGameActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                activity.finish();
                break;
            }
            default: {
                // flag stays true when the cached profile has no birth year (0) or no gender (-1);
                // for example, year 1990 with gender -1 still counts as incomplete.
                boolean flag = true;
                if (!(SessionCache.getPerson().getYear() == 0 || SessionCache.getPerson().getGender() ==
                        -1)) {
                    flag = false;
                }
                // The profile prompt appears only when AppConfig enables it and the profile is
                // incomplete, and it is started for a result with request code 5. In every other
                // case the pay dialog opens directly.
                if (AppConfig.userInfoEnabled && flag) {
                    AppHelper.openUriForResult(5, activity, activity.getString(R.string.scheme) + "://perfectinfodialog");
                } else {
                    activity.openPayDialog();
                }
                break;
            }
        }
    }

}
