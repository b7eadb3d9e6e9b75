/*
 * Loads the tarot reading for the divination screen. A successful response is parsed into a
 * TarotDisabuseResp and stored on the activity. The loading view is then switched to the card
 * introduction animation with an end listener, a task is posted to run one second later, and the
 * shuffle area gets its click listener. A failed request shows the read_error toast unless the
 * activity is finishing.
 */
package com.sollenix.salvia.ui.activity;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.k0_2;

import com.google.gson.JsonObject;
import com.sollenix.salvia.R;
import com.sollenix.salvia.api.resp.TarotDisabuseResp;

import org.json.JSONException;

import app.api.ApiException;
import app.api.BaseObserver;
import app.api.parse.DiceTarotParser;

public final class TarotDivineDataCallback extends BaseObserver {

    public final TarotDivineGameActivity activity;

    public TarotDivineDataCallback(TarotDivineGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Object data) {
        JsonObject json = (JsonObject) data;
        // Nothing happens once the activity is finishing, and a null body returns before any view
        // is touched.
        if (!activity.isFinishing()) {
            if (json == null) {
                return;
            }
            TarotDisabuseResp resp;
            try {
                resp = DiceTarotParser.parseTarotDetails(json.toString());
            } catch (JSONException e) {
                // A parse failure is rethrown unchecked, so the animation and listeners below are
                // never set up.
                throw new RuntimeException(e);
            }
            activity.disabuseResp = resp;
            activity.loadingAnimation.setAnimation("anim_card_introduction.json");
            activity.loadingAnimation.setImageAssetsFolder("images");
            // A repeat count of 0 plays the intro once, so its end listener fires a single time.
            activity.loadingAnimation.setRepeatCount(0);
            // The intro's end brings the shuffle area (mode 1).
            activity.loadingAnimation.addAnimatorListener(new TarotAnimatorListener(activity));
            // This method only loads the animation and never starts it; the delayed task runs one
            // second after setup.
            new Handler().postDelayed(new k0_2(activity, 26), 1000L);
            // TarotClickListener mode 0 is attached only after the reading has been stored, so
            // tapping the shuffle area always finds disabuseResp set.
            activity.shuffleLayout.setOnClickListener(new TarotClickListener(activity, 0));
        }
    }

    @Override
    public void onFailure(@NonNull ApiException e) {
        if (activity.isFinishing()) {
            return;
        }
        activity.showToast(activity.getResources().getString(R.string.read_error));
    }

}
