/*
 * Handles the chat welfare response for TarotDivineGameActivity. When the activity is still
 * running and the body is non-null, the JSON is parsed into ChatWelfareResp. If is_chat is 0,
 * actionLayout becomes visible and saveText shows the time in whole sixtieths. Start and failure
 * are ignored, so in those cases the layout keeps its state.
 */
package com.sollenix.salvia.ui.activity;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import app.api.ApiException;
import app.api.BaseObserver;
import app.api.parse.ResponseParsers;
import com.google.gson.JsonObject;
import com.sollenix.salvia.entity.ChatWelfareResp;

import org.json.JSONException;

public final class WelfareCallback extends BaseObserver {
    public final TarotDivineGameActivity activity;

    public WelfareCallback(TarotDivineGameActivity tarotDivineGameActivity) {
        this.activity = tarotDivineGameActivity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onFailure(@NonNull ApiException apiException2) {
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public final void onSuccess(Object obj) {
        ChatWelfareResp chatWelfareResp;
        TarotDivineGameActivity tarotDivineGameActivity = this.activity;
        if (!tarotDivineGameActivity.isFinishing() && obj != null) {
            try {
                chatWelfareResp = ResponseParsers.parseChatWelfare(((JsonObject) obj).toString());
            } catch (JSONException e) {
                // A parse failure is rethrown unchecked out of onSuccess, so nothing on screen
                // changes.
                throw new RuntimeException(e);
            }
            if (chatWelfareResp.getIs_chat() == 0) {
                tarotDivineGameActivity.actionLayout.setVisibility(0);
                // The integer division truncates: a time of 150 shows 2, and a time of 59 shows 0.
                tarotDivineGameActivity.saveText.setText(String.format(tarotDivineGameActivity.getResources().getString(2131952372), new Object[]{Integer.valueOf(chatWelfareResp.getTime() / 60)}));
            }
        }
    }
}
