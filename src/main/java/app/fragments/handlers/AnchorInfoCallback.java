/*
 * Handles the reply to the anchor lookup started by LiveUserInfoCallback. It parses the JSON into
 * a LiveUserResp, stores it on the live-channel fragment as viewedUser, and fills in the avatar,
 * nickname and follow controls. It then asks the server to enter the channel and hands that reply
 * to LiveChannelJoinCallback, so the room is joined only after anchor data has arrived.
 */
package app.fragments.handlers;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.api.ApiClient;
import app.api.ApiException;
import app.api.BaseObserver;
import app.api.parse.DiceTarotParser;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.JsonObject;
import com.sollenix.salvia.api.resp.LiveUserResp;
import com.sollenix.salvia.ui.activity.MultiActionClickListener;
import com.sollenix.salvia.ui.fragment.LiveChannelFragment;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public final class AnchorInfoCallback extends BaseObserver {
    public final LiveChannelFragment fragment;

    public AnchorInfoCallback(LiveChannelFragment liveChannelFragment) {
        this.fragment = liveChannelFragment;
    }

    @Override
    public final void onSuccess(@NonNull Object obj) {
        JsonObject jsonObject = (JsonObject) obj;
        LiveChannelFragment liveChannelFragment = this.fragment;
        Activity activity = liveChannelFragment.hostActivity;
        // Nothing is loaded or requested once the host activity is gone or finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LiveUserResp parseLiveUser = DiceTarotParser.parseLiveUser(jsonObject.toString());
        liveChannelFragment.viewedUser = parseLiveUser;
        ((RequestBuilder) Glide.with(liveChannelFragment.requireContext()).load(parseLiveUser.getAvatar()).centerCrop()).into(liveChannelFragment.ivAvatar);
        liveChannelFragment.tvLiveTitle.setText(parseLiveUser.getNickname());
        // Comparing through Boolean.TRUE makes a null isFollow() count as not followed, so the
        // follow button is shown (0 is View.VISIBLE).
        if (Boolean.TRUE.equals(parseLiveUser.isFollow())) {
            liveChannelFragment.followedView.setVisibility(0);
        } else {
            liveChannelFragment.followButton.setVisibility(0);
        }
        liveChannelFragment.followButton.setOnClickListener(new MultiActionClickListener(5, liveChannelFragment, parseLiveUser));
        // The request runs on the io scheduler and its reply is delivered on the main thread,
        // where LiveChannelJoinCallback updates views.
        new ApiClient(0).service.enterChannel(liveChannelFragment.livePreEntity.getChannel()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LiveChannelJoinCallback(liveChannelFragment));
    }

    /**
     * A failed anchor lookup is dropped, so the fragment gets no anchor data and no enter-channel
     * request is made.
     */
    @Override
    public final void onFailure(@NonNull ApiException apiException2) {
    }

    @Override
    public final void onStart() {
    }
}
