/*
 * Turns the reply of a content-filter request into a type 1 chat message. The message carries the
 * current user's name and uid when known, plus the fragment's live state as identifier. It is sent
 * through the chat manager and then shown locally. The start and failure callbacks do nothing.
 */
package app.fragments.handlers;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.sollenix.salvia.api.resp.LiveUserResp;
import com.sollenix.salvia.entity.LiveMsgEntity;
import com.sollenix.salvia.ui.fragment.LiveChannelFragment;

import app.api.ApiException;
import app.api.BaseObserver;

public final class LiveFilterCallback2 extends BaseObserver {

    public final LiveChannelFragment fragment;

    public LiveFilterCallback2(LiveChannelFragment liveChannelFragment) {
        this.fragment = liveChannelFragment;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(@NonNull Object obj) {
        JsonObject jsonObject = (JsonObject) obj;
        LiveChannelFragment liveChannelFragment = this.fragment;
        // Replies that arrive after the host activity is gone or finishing are dropped.
        if (liveChannelFragment.hostActivity == null || liveChannelFragment.hostActivity.isFinishing()) {
            return;
        }
        // The reply must contain "filter_content": Gson's get returns null for a missing key, and
        // the call on it then throws.
        String asString = jsonObject.get("filter_content").getAsString();
        if (asString == null) {
            asString = "";
        }
        LiveMsgEntity liveMsgEntity = new LiveMsgEntity();
        liveMsgEntity.setType(1);
        // The filtered text travels in the message's image URL field.
        liveMsgEntity.setImgUrl(asString);
        LiveUserResp liveUserResp = liveChannelFragment.currentUser;
        if (liveUserResp != null) {
            liveMsgEntity.setName(liveUserResp.getNickname());
            liveMsgEntity.setUid(liveChannelFragment.currentUser.getUid());
        }
        liveMsgEntity.setIdentifier(liveChannelFragment.liveState);
        liveChannelFragment.attachUserInfo(liveMsgEntity);
        liveChannelFragment.chatManager.sendMessage(liveMsgEntity);
        // The type was set to 1 above, so the message is shown unless attachUserInfo has changed
        // its type to 4.
        if (liveMsgEntity.getType() != 4) {
            liveChannelFragment.showMessage(liveMsgEntity);
        }
    }

    @Override
    public final void onFailure(@NonNull ApiException apiException) {
    }
}
