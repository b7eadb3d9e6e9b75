/*
 * Receives the dice detail response, parses it and stores it on DiceGameActivity. The dice is
 * shown here only if the progress bar has already reached 100; otherwise only the detail is
 * stored. On failure it stops the animation, shows the error as a toast and brings the top panel
 * back.
 */
package com.sollenix.salvia.ui.activity;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.sollenix.salvia.api.resp.DiceDetailResp;

import org.json.JSONException;

import app.api.ApiException;
import app.api.BaseObserver;
import app.api.parse.DiceTarotParser;

public final class DiceDetailCallback extends BaseObserver {
    public final DiceGameActivity activity;

    public DiceDetailCallback(DiceGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(@NonNull Object o) {
        JsonObject data = (JsonObject) o;
        // Responses that arrive after the activity starts finishing are dropped without parsing.
        if (!activity.isFinishing()) {
            DiceDetailResp diceDetailResp;
            try {
                diceDetailResp = DiceTarotParser.parseDiceDetail(data.toString());
            } catch (JSONException e) {
                // A malformed body is rethrown as an unchecked exception from the observer
                // callback.
                throw new RuntimeException(e);
            }
            activity.diceDetail = diceDetailResp;
            // The null check covers a parser result of null, in which case the dice is not shown.
            if (activity.progressBar.getProgress() >= 100 && activity.diceDetail != null) {
                activity.stopAnimation();
                activity.showDice(1);
            }
        }
    }

    @Override
    public void onFailure(@NonNull ApiException e) {
        activity.stopAnimation();
        activity.showToast(e.getMessage());
        // 8 and 0 are View.GONE and View.VISIBLE, so the input bar and progress bar are hidden and
        // the top panel is shown again.
        activity.inputBar.setVisibility(8);
        activity.progressBar.setVisibility(8);
        activity.topPanel.setVisibility(0);
    }
}
