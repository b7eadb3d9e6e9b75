/*
 * Receives a request result through BaseObserver and, on success, copies the response's "accid"
 * string into VoiceActivity's sessionId; start and failure do nothing, so sessionId keeps its
 * earlier value when the call fails.
 */
package com.sollenix.salvia.ui.activity;

import androidx.annotation.NonNull;

import app.api.ApiException;
import app.api.BaseObserver;
import com.google.gson.JsonObject;

public final class AccidCallback extends BaseObserver {
    public final VoiceActivity activity;

    public AccidCallback(VoiceActivity voiceActivity) {
        this.activity = voiceActivity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(@NonNull Object obj) {
        JsonObject jsonObject = (JsonObject) obj;
        VoiceActivity voiceActivity = this.activity;
        // A finishing activity is skipped, so a late reply never writes into a closing screen.
        if (!voiceActivity.isFinishing()) {
            voiceActivity.sessionId = jsonObject.get("accid").getAsString();
        }
    }

    @Override
    public final void onFailure(@NonNull ApiException apiException2) {
    }
}
