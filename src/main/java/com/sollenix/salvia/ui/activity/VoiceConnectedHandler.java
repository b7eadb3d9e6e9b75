/*
 * Handles the connection status reply for VoiceActivity. The body is parsed into a
 * VoiceConnectedEntity, and its status chooses the next step. Status 0 goes on to the wallet
 * balance check and status 1 ends the call. Statuses -1, 3, 4 and any other value finish the call,
 * some after showing the server's msg in a toast. A failed request ends the call.
 */
package com.sollenix.salvia.ui.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.sollenix.salvia.entity.VoiceConnectedEntity;

import org.json.JSONException;

import app.api.ApiException;
import app.api.BaseObserver;
import app.api.parse.VoiceConnectedParser;

/**
 * VoiceActivity 中接通状态请求的回调：
 * · onSuccess: 解析为 VoiceConnectedEntity，按 status 分支处理
 * · onFailure: 结束通话
 */
public final class VoiceConnectedHandler extends BaseObserver {

    public final VoiceActivity activity;

    public VoiceConnectedHandler(VoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(@NonNull Object o) {
        JsonObject jsonObject = (JsonObject) o;
        if (activity.isFinishing()) return;
        try {
            VoiceConnectedEntity m = VoiceConnectedParser.parseVoiceConnected(jsonObject.toString());
            Log.i(activity.logTag, "connected：" + m.getStatus());
            // Status 0 is the only branch that neither finishes nor ends the call here.
            if (m.getStatus() == 0) {
                activity.checkWalletBalance();
            } else if (m.getStatus() == -1 || m.getStatus() == 3) {
                activity.finishCall();
            } else if (m.getStatus() == 4) {
                // Status 4 falls back to a fixed resource string when msg is empty, and it hides
                // callingLayout before finishing.
                if (!TextUtils.isEmpty(m.getMsg())) {
                    activity.showToast(m.getMsg());
                } else {
                    activity.showToast2(activity.getResources().getString(2131951703));
                }
                activity.callingLayout.setVisibility(View.GONE);
                activity.finishCall();
            } else if (m.getStatus() == 1) {
                if (!TextUtils.isEmpty(m.getMsg())) {
                    activity.showToast2(m.getMsg());
                }
                activity.endCall(7, "getVoiceConnected status 1");
            } else {
                if (!TextUtils.isEmpty(m.getMsg())) {
                    activity.showToast(m.getMsg());
                }
                activity.finishCall();
            }
        } catch (JSONException e) {
            // A parse error is rethrown unchecked, so no branch runs for that reply.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onFailure(@NonNull ApiException e) {
        activity.endCall(1, "getVoiceConnected exception");
    }
}
