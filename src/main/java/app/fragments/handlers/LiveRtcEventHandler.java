/*
 * Receives RTC engine callbacks for a LiveChannelFragment and hands most of them to the fragment
 * through runOnMain, as small runnables that carry the event's values. Role changes and remote
 * users going offline share LiveEventRunnable2 (modes 0 and 1). Errors and remote video starting
 * share LiveAgoraRunnable (modes 0 and 1). Join success uses LiveNoticeRunnable, and local audio
 * changes use VoiceQualityRunnable after logging. A rejoin is handled in place by sending a
 * type-17 message. Leaving the channel and users joining only call the base class.
 */
package app.fragments.handlers;

import com.qiniu.android.utils.LogUtil;
import com.sollenix.salvia.entity.LiveMsgEntity;
import com.sollenix.salvia.ui.activity.VoiceQualityRunnable;
import com.sollenix.salvia.ui.fragment.LiveChannelFragment;

import io.agora.rtc.IRtcEngineEventHandler;

public final class LiveRtcEventHandler extends IRtcEngineEventHandler {
    public final LiveChannelFragment fragment;

    @Override
    public final void onClientRoleChanged(int oldRole, int newRole) {
        super.onClientRoleChanged(oldRole, newRole);
        LiveEventRunnable2 r = new LiveEventRunnable2(this, oldRole, newRole, 0);
        int i = LiveChannelFragment.debugFlag;
        this.fragment.runOnMain(r);
    }

    public LiveRtcEventHandler(LiveChannelFragment o) {
        this.fragment = o;
    }

    @Override
    public final void onConnectionLost() {
        super.onConnectionLost();
        androidx.activity.l_2 r = new androidx.activity.l_2(this, 29);
        int i = LiveChannelFragment.debugFlag;
        this.fragment.runOnMain(r);
    }

    @Override
    public final void onError(int err) {
        super.onError(err);
        LiveAgoraRunnable r = new LiveAgoraRunnable(this, err, 0);
        int i = LiveChannelFragment.debugFlag;
        this.fragment.runOnMain(r);
    }

    @Override
    public final void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        super.onJoinChannelSuccess(channel, uid, elapsed);
        LiveNoticeRunnable r = new LiveNoticeRunnable(this, channel, uid);
        int i = LiveChannelFragment.debugFlag;
        this.fragment.runOnMain(r);
    }

    @Override
    public final void onLocalAudioStateChanged(int state, int errorCode) {
        LiveChannelFragment o = this.fragment;
        // The raw values are logged under the fragment's logTag before posting, for example
        // "onLocalAudioStateChanged:2|error:0".
        LogUtil.i(o.logTag, "onLocalAudioStateChanged:" + state + "|error:" + errorCode);
        o.runOnMain(new VoiceQualityRunnable(this, state, errorCode, 1));
    }

    @Override
    public final void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
        super.onLeaveChannel(stats);
    }

    @Override
    public final void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        // Only state 1 is forwarded, together with the uid; every other remote video state is
        // ignored.
        if (state == 1) {
            LiveAgoraRunnable r = new LiveAgoraRunnable(this, uid, 1);
            int i = LiveChannelFragment.debugFlag;
            this.fragment.runOnMain(r);
        }
    }

    @Override
    public final void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        super.onRejoinChannelSuccess(channel, uid, elapsed);
        LiveChannelFragment o = this.fragment;
        // This event is not posted through runOnMain. The message is built and sent directly on
        // the calling thread, and currentUser and chatManager must already be set.
        LogUtil.e(o.logTag, "onRejoinChannelSuccess");
        LiveMsgEntity liveMsgEntity = new LiveMsgEntity();
        liveMsgEntity.setType(17);
        liveMsgEntity.setName(o.currentUser.getNickname());
        liveMsgEntity.setUid(o.currentUser.getUid());
        // The target uid is the uid reported by the rejoin callback, while the sender fields come
        // from currentUser.
        liveMsgEntity.setTargetUid(uid);
        liveMsgEntity.setAvatar(o.currentUser.getAvatar());
        o.attachUserInfo(liveMsgEntity);
        o.chatManager.sendMessage(liveMsgEntity);
    }

    @Override
    public final void onUserJoined(int uid, int elapsed) {
        super.onUserJoined(uid, elapsed);
    }

    @Override
    public final void onUserOffline(int uid, int reason) {
        super.onUserOffline(uid, reason);
        // Reason 2 returns early, so no runnable is posted for it. Every other reason goes to
        // LiveEventRunnable2 in mode 1, carrying the uid and reason.
        if (reason == 2) {
            return;
        }
        LiveEventRunnable2 r = new LiveEventRunnable2(this, uid, reason, 1);
        int i = LiveChannelFragment.debugFlag;
        this.fragment.runOnMain(r);
    }
}
