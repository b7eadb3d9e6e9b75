/*
 * Receives the tarot disabuse reply for TarotDisabuseActivity and stores the parsed
 * TarotDisabuseResp in disabuseResult. The deck tap in TarotDisabuseClickListener checks that
 * field before it animates. A failure shows a toast unless the activity is finishing, and it
 * leaves the result unset.
 */
package com.sollenix.salvia.ui.activity;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.sollenix.salvia.api.resp.TarotDisabuseResp;

import org.json.JSONException;

import app.api.ApiException;
import app.api.BaseObserver;
import app.api.parse.DiceTarotParser;

/**
 * TarotDisabuseActivity 中塔罗解惑请求的回调：
 * · onFailure: Toast 提示
 * · onSuccess: 设置 disabuseResult
 */
public final class TarotDisabuseResponseHandler extends BaseObserver {

    public final TarotDisabuseActivity activity;

    public TarotDisabuseResponseHandler(TarotDisabuseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(@NonNull ApiException e) {
        if (activity.isFinishing()) return;
        activity.showToast(activity.getResources().getString(2131952190));
    }

    @Override
    public void onSuccess(Object o) {
        JsonObject jsonObject = (JsonObject) o;
        if (activity.isFinishing()) return;
        // A null body leaves disabuseResult unset, so deck taps keep showing the same toast as a
        // failure.
        if (jsonObject == null) return;
        TarotDisabuseResp p;
        try {
            p = DiceTarotParser.parseTarotDetails(jsonObject.toString());
        } catch (JSONException e) {
            // Parse errors are rethrown unchecked instead of going to onFailure.
            throw new RuntimeException(e);
        }
        activity.disabuseResult = p;
    }
}
