/*
 * Handles the reply to a text filter request in a live channel. It takes the server's
 * "filter_content" and wraps it in a type-0 LiveMsgEntity tagged with the current user and the
 * live state. The message is sent through the chat manager and shown locally, and the fragment's
 * lastText is cleared. onStart and onFailure do nothing, so a failed request sends nothing and
 * leaves lastText as it was.
 */
package app.fragments.handlers;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.api.ApiException;
import app.api.BaseObserver;

import com.google.gson.JsonObject;
import com.sollenix.salvia.api.resp.LiveUserResp;
import com.sollenix.salvia.entity.LiveMsgEntity;
import com.sollenix.salvia.ui.fragment.LiveChannelFragment;

public final class LiveFilterCallback extends BaseObserver {
    public final LiveChannelFragment fragment;

    @Override
    public final void onStart() {
    }

    public LiveFilterCallback(LiveChannelFragment o) {
        this.fragment = o;
    }

    @Override
    public final void onSuccess(@NonNull Object data) {
        JsonObject jsonObject = (JsonObject) data;
        LiveChannelFragment o = this.fragment;
        Activity activity = o.hostActivity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String string = jsonObject.get("filter_content").getAsString();
        if (string == null) {
            string = "";
        }
        LiveMsgEntity liveMsgEntity = new LiveMsgEntity();
        liveMsgEntity.setType(0);
        liveMsgEntity.setText(string);
        // Uid and name are filled only when a current user is known; otherwise the message is
        // still sent without them.
        LiveUserResp resp = o.currentUser;
        if (resp != null) {
            liveMsgEntity.setUid(resp.getUid());
            liveMsgEntity.setName(o.currentUser.getNickname());
        }
        liveMsgEntity.setIdentifier(o.liveState);
        // attachUserInfo runs before sendMessage and showMessage, so both receive the entity with
        // any changes it makes.
        o.attachUserInfo(liveMsgEntity);
        o.chatManager.sendMessage(liveMsgEntity);
        o.showMessage(liveMsgEntity);
        o.lastText = "";
    }

    @Override
    public final void onFailure(@NonNull ApiException apiException) {
    }
}
