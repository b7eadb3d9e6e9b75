/*
 * Parses the tarot detail reply for TarotGameActivity into a TarotDetailResp and stores it as
 * detailResp. It then posts a follow-up task, built from this handler and the response, to run
 * 1500 ms later through a new Handler. Start and failure are ignored.
 */
package com.sollenix.salvia.ui.activity;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.sollenix.salvia.api.resp.TarotDetailResp;

import org.json.JSONException;

import app.api.ApiException;
import app.api.BaseObserver;
import app.api.parse.ResponseParsers;

/**
 * TarotGameActivity 中塔罗详情请求的回调：
 * · onSuccess: 解析 JSON 保存到 detailResp，延迟 1500ms 后继续处理
 * · onFailure / onStart: 空实现
 */
public final class TarotGameResponseHandler extends BaseObserver {

    public final TarotGameActivity activity;

    public TarotGameResponseHandler(TarotGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        JsonObject jsonObject = (JsonObject) o;
        // A finishing activity or a null body stops here, so detailResp keeps its old value and
        // nothing is posted.
        if (activity.isFinishing() || jsonObject == null) return;
        TarotDetailResp resp;
        try {
            resp = ResponseParsers.parseTarotDetail(jsonObject.toString());
        } catch (JSONException e) {
            // A JSON parse error is thrown unchecked, so no task is posted for that reply.
            throw new RuntimeException(e);
        }
        activity.detailResp = resp;
        // 延迟 1.5 秒后再处理
        new Handler().postDelayed(new androidx.appcompat.app.l_2(26, this, resp), 1500L);
    }

    @Override
    public void onFailure(@NonNull ApiException e) {
    }

    @Override
    public void onStart() {
    }
}
