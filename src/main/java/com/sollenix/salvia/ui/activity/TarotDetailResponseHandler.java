/*
 * Handles the tarot detail reply for TarotDetailActivity. The JSON is reparsed from its string
 * form into a TarotDetailResp and stored on the activity as detail. The activity then reloads its
 * data and binds the detail to its views. Start and failure do nothing.
 */
package com.sollenix.salvia.ui.activity;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.sollenix.salvia.api.resp.TarotDetailResp;

import org.json.JSONException;

import app.api.ApiException;
import app.api.BaseObserver;
import app.api.parse.ResponseParsers;

/**
 * TarotDetailActivity 中塔罗详情请求的回调：
 * · onSuccess: 设置 detail + initData + bindDetail
 * · onStart / onFailure: 空实现
 */
public final class TarotDetailResponseHandler extends BaseObserver {

    public final TarotDetailActivity activity;

    public TarotDetailResponseHandler(TarotDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(@NonNull Object o) {
        JsonObject jsonObject = (JsonObject) o;
        // A finishing activity is left untouched, so no parse or view update runs after it closes.
        if (activity.isFinishing()) return;
        TarotDetailResp t;
        try {
            t = ResponseParsers.parseTarotDetail(jsonObject.toString());
        } catch (JSONException e) {
            // A parse error is rethrown unchecked rather than reported through onFailure.
            throw new RuntimeException(e);
        }
        // Assigned before initData and bindDetail run, so any read of activity.detail inside them
        // gets this response.
        activity.detail = t;
        activity.initData();
        activity.bindDetail(t);
    }

    @Override
    public void onFailure(@NonNull ApiException e) {
    }
}
