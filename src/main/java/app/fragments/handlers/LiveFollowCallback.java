/*
 * Receives a user record after a follow or unfollow and brings the live channel screen in line
 * with it. A followed record sends a type 3 announcement to the room in every case. If that record
 * is the preview host, it also marks the viewed user as followed and swaps the follow button for
 * the followed view. A record that is not followed sends no message. For the host only, it clears
 * the flag and swaps the views back.
 */
package app.fragments.handlers;

import android.view.View;

import com.sollenix.salvia.R;
import com.sollenix.salvia.api.resp.LiveUserResp;
import com.sollenix.salvia.entity.LiveMsgEntity;
import com.sollenix.salvia.ui.fragment.LiveChannelFragment;

import app.observer.EventObserver;

// 关注回调
public final class LiveFollowCallback implements EventObserver {
    public final LiveChannelFragment fragment;

    public LiveFollowCallback(LiveChannelFragment liveChannelFragment) {
        this.fragment = liveChannelFragment;
    }

    @Override
    public final void onEvent(Object obj) {
        LiveUserResp liveUserResp = (LiveUserResp) obj;
        LiveChannelFragment liveChannelFragment = this.fragment;
        // Events that arrive before the chat manager, current user or preview entity exist, or
        // that carry a null record, are ignored.
        if (liveChannelFragment.chatManager == null || liveChannelFragment.currentUser == null || liveChannelFragment.livePreEntity == null || liveUserResp == null) {
            return;
        }
        // Boolean.TRUE.equals treats a null follow flag as not followed.
        if (Boolean.TRUE.equals(liveUserResp.isFollow())) {
            if (liveUserResp.getUid().intValue() == liveChannelFragment.livePreEntity.getUid()) {
                LiveUserResp liveUserResp2 = liveChannelFragment.viewedUser;
                if (liveUserResp2 != null) {
                    liveUserResp2.setFollow(Boolean.TRUE);
                }
                liveChannelFragment.followButton.setVisibility(View.GONE);
                liveChannelFragment.followedView.setVisibility(View.VISIBLE);
            }
            LiveMsgEntity liveMsgEntity = new LiveMsgEntity();
            liveMsgEntity.setType(3);
            liveMsgEntity.setUid(liveChannelFragment.currentUser.getUid());
            // The target is the followed user, who may differ from the preview host, so the
            // announcement goes out for any follow.
            liveMsgEntity.setTargetUid(liveUserResp.getUid());
            liveMsgEntity.setName(liveChannelFragment.currentUser.getNickname());
            liveMsgEntity.setText(liveChannelFragment.hostActivity.getString(R.string.str_has_followed));
            liveChannelFragment.attachUserInfo(liveMsgEntity);
            liveChannelFragment.chatManager.sendMessage(liveMsgEntity);
            return;
        }
        if (liveUserResp.getUid().intValue() == liveChannelFragment.livePreEntity.getUid()) {
            LiveUserResp liveUserResp3 = liveChannelFragment.viewedUser;
            if (liveUserResp3 != null) {
                liveUserResp3.setFollow(Boolean.FALSE);
            }
            liveChannelFragment.followButton.setVisibility(View.VISIBLE);
            liveChannelFragment.followedView.setVisibility(View.GONE);
        }
    }
}
