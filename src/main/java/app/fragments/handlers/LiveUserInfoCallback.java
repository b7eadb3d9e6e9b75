/*
 * First step of the live-room load chain. It parses the current user's JSON into the fragment's
 * currentUser, then requests anchor data for the channel; that reply goes to AnchorInfoCallback
 * and from there to the enter-channel step. After starting the request, it chooses follow-up work
 * by chat type. A failure only toasts a string resource.
 */
package app.fragments.handlers;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.api.ApiClient;
import app.api.ApiException;
import app.api.BaseObserver;
import app.api.parse.DiceTarotParser;
import app.util.LiveRoomManager;
import app.util.SessionCache;

import com.google.gson.JsonObject;
import com.sollenix.salvia.api.resp.LiveUserResp;
import com.sollenix.salvia.ui.fragment.LiveChannelFragment;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public final class LiveUserInfoCallback extends BaseObserver {
    public final LiveChannelFragment fragment;

    public LiveUserInfoCallback(LiveChannelFragment liveChannelFragment) {
        this.fragment = liveChannelFragment;
    }

    @Override
    public final void onSuccess(@NonNull Object obj) {
        JsonObject jsonObject = (JsonObject) obj;
        LiveChannelFragment liveChannelFragment = this.fragment;
        Activity activity = liveChannelFragment.hostActivity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LiveUserResp parseLiveUser = DiceTarotParser.parseLiveUser(jsonObject.toString());
        liveChannelFragment.currentUser = parseLiveUser;
        // lastGiftText receives the user's share URL.
        liveChannelFragment.lastGiftText = parseLiveUser.getShare_url();
        // Falls back to the logged-in user's uid when the entry carries none
        int uid = liveChannelFragment.livePreEntity.getUid() == 0 ? SessionCache.getUserAccountInfo().getUid() : liveChannelFragment.livePreEntity.getUid();
        new ApiClient(0).service.live(uid, liveChannelFragment.livePreEntity.getChannel()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AnchorInfoCallback(liveChannelFragment));
        // These checks run while the anchor request may still be in flight. Chat type 0 fetches
        // welfare, 1 loads price and queue, and any other type gets no follow-up call.
        if (parseLiveUser.getChat_type() == 0) {
            liveChannelFragment.fetchWelfare(false);
        }
        if (parseLiveUser.getChat_type() == 1) {
            // queueIndex is seeded from chat_short_min before showChatPrice and fetchQueueList
            // run.
            liveChannelFragment.queueIndex = parseLiveUser.getChat_short_min();
            liveChannelFragment.showChatPrice();
            liveChannelFragment.fetchQueueList();
        }
    }

    @Override
    public final void onFailure(@NonNull ApiException apiException2) {
        LiveChannelFragment liveChannelFragment = this.fragment;
        Activity activity = liveChannelFragment.hostActivity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LiveRoomManager liveRoomManager = liveChannelFragment.chatManager;
        String string = liveChannelFragment.hostActivity.getString(2131952190);
        liveRoomManager.getClass();
        LiveRoomManager.showToast(string);
    }

    @Override
    public final void onStart() {
    }
}
