/*
 * Observes the server reply to a TarotDetailActivity request. It shows the loading dialog when the
 * request starts and reloads the screen's data on both success and failure. On success, unless the
 * activity is finishing, it stores true in the default preferences under today's formatted date
 * and toasts the reply's msg field.
 */
package com.sollenix.salvia.ui.activity;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

import app.api.ApiException;
import app.api.BaseObserver;
import app.util.ImageUtils;
import app.util.SpUtils;

/**
 * TarotDetailActivity 上传塔罗后的请求回调：
 * · onStart:   显示 loading
 * · onFailure: 调用 initData()
 * · onSuccess: 以当天日期为键记录到 SharedPreferences，并显示服务器返回的 msg
 */
public final class TarotDetailMessageHandler extends BaseObserver {

    public final TarotDetailActivity activity;

    public TarotDetailMessageHandler(TarotDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoadingDialog();
    }

    @Override
    public void onSuccess(@NonNull Object o) {
        JsonObject jsonObject = (JsonObject) o;
        activity.initData();
        if (activity.isFinishing()) return;
        // Dividing by 1000 passes seconds, not milliseconds, to formatDate, so the key is the
        // current day.
        String todayDate = ImageUtils.formatDate(System.currentTimeMillis() / 1000);
        SpUtils.getDefault().putBoolean2(todayDate, true);
        // The msg field must be present: a missing field makes get return null and this line
        // throw.
        String m = jsonObject.get("msg").getAsString();
        activity.showToast(m);
    }

    @Override
    public void onFailure(@NonNull ApiException e) {
        activity.initData();
    }
}
