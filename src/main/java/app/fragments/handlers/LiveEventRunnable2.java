/*
 * Applies an RTC event, relayed by its owner handler, to the live channel fragment; the type given
 * at construction picks the event kind. Type 0 handles a role change, and only while no call
 * duration has run and the fragment is in live state 2. The pair uid 2 and state 1 starts the
 * call, either locally or by broadcasting a type 6 message; any other pair resets the fragment to
 * idle or waiting. Any other type handles a user going offline and compares the uid with the
 * viewed user's.
 */
package app.fragments.handlers;

import com.qiniu.android.utils.LogUtil;
import com.sollenix.salvia.R;
import com.sollenix.salvia.entity.LiveMsgEntity;
import com.sollenix.salvia.ui.fragment.LiveChannelFragment;

import unnamed.PathJoiner;
import app.util.LiveRoomManager;

public final class LiveEventRunnable2 implements Runnable {

    /**
     * This is the second event value. Type 0 compares it with 1; other types store it as the
     * fragment's disconnect reason.
     */
    public final int state;
    public final int type;
    public final LiveRtcEventHandler owner;
    /**
     * This is the first event value. Type 0 compares it with 2; other types treat it as a user id.
     */
    public final int uid;

    public LiveEventRunnable2(LiveRtcEventHandler eventrunnable, int uid, int notice, int type) {
        this.type = type;
        this.owner = eventrunnable;
        this.uid = uid;
        this.state = notice;
    }

    @Override
    public final void run() {
        int type = this.type;
        int state = this.state;
        int uid = this.uid;
        LiveRtcEventHandler eventrunnable = this.owner;
        switch (type) {
            case 0:
                LiveChannelFragment liveChannelFragment = eventrunnable.fragment;
                // A positive duration means a call timer has already run, so later role events are
                // ignored.
                if (liveChannelFragment.duration > 0) {
                    return;
                }
                LogUtil.d(liveChannelFragment.logTag, "onClientRoleChanged");
                if (liveChannelFragment.liveState == 2) {
                    // Every pair other than uid 2 with state 1 resets the fragment: chat type 0
                    // returns to idle, and any other chat type returns to waiting.
                    if (!(uid == 2 && state == 1)) {
                        if (liveChannelFragment.currentUser.getChat_type() == 0) {
                            liveChannelFragment.resetToIdle();
                            return;
                        } else {
                            liveChannelFragment.resetWaiting();
                            return;
                        }
                    }
                    // With chat type 1 the call starts locally. The channel is checked, the
                    // duration timer starts from 0 and the channel role becomes 1.
                    if (liveChannelFragment.currentUser.getChat_type() == 1) {
                        liveChannelFragment.checkChannelStatus();
                        liveChannelFragment.startDurationTimer(0);
                        liveChannelFragment.updateChannelRole(1);
                        return;
                    }
                    // Otherwise a type 6 message is built with the current user as both sender and
                    // link id, plus the link channel. It is sent to the room and also passed to
                    // the fragment's own info handler.
                    LiveMsgEntity liveMsgEntity = new LiveMsgEntity();
                    liveMsgEntity.setType(6);
                    liveMsgEntity.setUid(liveChannelFragment.currentUser.getUid());
                    liveMsgEntity.setLmId(liveChannelFragment.currentUser.getUid());
                    liveMsgEntity.setName(liveChannelFragment.currentUser.getNickname());
                    liveMsgEntity.setLmChannel(liveChannelFragment.lmChannel);
                    liveMsgEntity.setLmAvatar(liveChannelFragment.currentUser.getAvatar());
                    liveChannelFragment.attachUserInfo(liveMsgEntity);
                    liveChannelFragment.chatManager.sendMessage(liveMsgEntity);
                    liveChannelFragment.onLiveInfoReceived(liveMsgEntity);
                    return;
                }
                return;
            default:
                LiveChannelFragment liveChannelFragment2 = eventrunnable.fragment;
                // For an offline uid other than the viewed user, the reason is recorded and a
                // delayed runnable for that uid is queued on the main thread. viewedUser must be
                // non-null here, because its uid is unboxed.
                if (uid != liveChannelFragment2.viewedUser.getUid().intValue()) {
                    liveChannelFragment2.unconnectedReason = state;
                    LogUtil.e(liveChannelFragment2.logTag, PathJoiner.join("onUserOffline:", uid));
                    liveChannelFragment2.runOnMain(new LiveDelayedRunnable(liveChannelFragment2, uid));
                    return;
                } else {
                    // For the viewed user, a nonzero reason first shows an offline toast; the
                    // user-info dialog opens in both cases.
                    if (state != 0) {
                        LiveRoomManager liveRoomManager = liveChannelFragment2.chatManager;
                        String message = liveChannelFragment2.hostActivity.getString(R.string.str_user_offline);
                        liveRoomManager.getClass();
                        LiveRoomManager.showToast(message);
                    }
                    liveChannelFragment2.showUserInfoDialog("onUserOffline");
                    return;
                }
        }
    }
}
