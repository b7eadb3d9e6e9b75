/*
 * Parses the chat welfare response and stores its time, divided by 60, on the activity. Failures
 * are ignored, and responses arriving after the activity starts finishing are dropped.
 */
package com.sollenix.salvia.ui.activity;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.sollenix.salvia.entity.ChatWelfareResp;

import org.json.JSONException;

import app.api.ApiException;
import app.api.BaseObserver;
import app.api.parse.ResponseParsers;

public final class VoiceWelfareCallback extends BaseObserver {
    public final VoiceActivity activity;

    public VoiceWelfareCallback(VoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(@NonNull Object o) {
        JsonObject data = (JsonObject) o;
        if (!activity.isFinishing()) {
            ChatWelfareResp resp;
            try {
                resp = ResponseParsers.parseChatWelfare(data.toString());
            } catch (JSONException e) {
                // A parse error is rethrown unchecked, and answeredSeconds keeps its previous
                // value.
                throw new RuntimeException(e);
            }
            // Integer division truncates: a time of 150 gives 2, and any value under 60 gives 0.
            activity.answeredSeconds = resp.getTime() / 60;
        }
    }

    @Override
    public void onFailure(@NonNull ApiException e) {
    }
}
