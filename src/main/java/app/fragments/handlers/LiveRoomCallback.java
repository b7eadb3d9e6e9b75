/*
 * Observer for a live room request that is tied to a dialog. onStart shows the fragment's loading
 * indicator, and both outcomes hide it. Nothing more happens if the host activity is gone or
 * finishing. On failure the exception's message is toasted. On success the live status is
 * refreshed first; a "status" of "0" then dismisses the dialog and toasts a string resource, while
 * any other status toasts the server's "msg" and leaves the dialog open.
 */
package app.fragments.handlers;

import android.app.Activity;
import android.app.Dialog;

import androidx.annotation.NonNull;

import app.api.ApiException;
import app.api.BaseObserver;
import app.ui.Toaster;

import com.google.gson.JsonObject;
import com.sollenix.salvia.ui.activity.LiveRoomActivity;
import com.sollenix.salvia.ui.fragment.LiveChannelFragment;

public final class LiveRoomCallback extends BaseObserver {
    public final Dialog dialog;
    public final LiveChannelFragment fragment;

    @Override
    public final void onFailure(@NonNull ApiException apiException) {
        LiveChannelFragment fragment = this.fragment;
        fragment.dismissLoading();
        Activity activity = fragment.hostActivity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new Toaster(fragment.hostActivity, apiException.getMessage()).show2();
    }

    @Override
    public final void onStart() {
        LiveChannelFragment fragment = this.fragment;
        fragment.showLoading();
    }

    public LiveRoomCallback(LiveChannelFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onSuccess(@NonNull Object data) {
        JsonObject jsonObject = (JsonObject) data;
        LiveChannelFragment fragment = this.fragment;
        fragment.dismissLoading();
        Activity activity = fragment.hostActivity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The live status is updated for both success and error statuses, before the status value
        // is checked.
        LiveRoomActivity.updateLiveStatus(fragment.hostActivity);
        // The status is compared as a string, so {"status":"0"} and {"status":0} both count as
        // success. {"status":"1","msg":"..."} toasts that msg instead.
        boolean succeeded = "0".equals(jsonObject.get("status").getAsString());
        Dialog dialog = this.dialog;
        if (!succeeded) {
            new Toaster(fragment.hostActivity, jsonObject.get("msg").getAsString()).show2();
        } else {
            dialog.dismiss();
            new Toaster(fragment.hostActivity, fragment.hostActivity.getString(2131952490)).show2();
        }
    }
}
