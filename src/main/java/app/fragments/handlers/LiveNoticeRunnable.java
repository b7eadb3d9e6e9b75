/*
 * Announces a viewer joining the live room. It refreshes the message listener when one is set.
 * When the current user is known, it sends a type 9 message from that user, aimed at the stored
 * uid, through the chat manager. It then hands the same message to the fragment's viewer-enter
 * handler.
 */
package app.fragments.handlers;

import com.sollenix.salvia.entity.LiveMsgEntity;
import com.sollenix.salvia.ui.fragment.LiveChannelFragment;

import app.live.LiveMessageListener;

public final class LiveNoticeRunnable implements Runnable {

    public final LiveRtcEventHandler owner;
    public final int uid;

    public LiveNoticeRunnable(LiveRtcEventHandler eventrunnable, String str, int i) {
        this.owner = eventrunnable;
        this.uid = i;
    }

    @Override
    public final void run() {
        LiveChannelFragment liveChannelFragment = this.owner.fragment;
        LiveMessageListener listener = liveChannelFragment.messageListener;
        if (listener != null) {
            listener.refresh();
        }
        if (liveChannelFragment.currentUser != null) {
            LiveMsgEntity liveMsgEntity = new LiveMsgEntity();
            liveMsgEntity.setType(9);
            liveMsgEntity.setName(liveChannelFragment.currentUser.getNickname());
            liveMsgEntity.setUid(liveChannelFragment.currentUser.getUid());
            liveMsgEntity.setTargetUid(this.uid);
            liveMsgEntity.setAvatar(liveChannelFragment.currentUser.getAvatar());
            liveChannelFragment.attachUserInfo(liveMsgEntity);
            liveChannelFragment.chatManager.sendMessage(liveMsgEntity);
            liveChannelFragment.onViewerEnter(liveMsgEntity);
        }
    }
}
