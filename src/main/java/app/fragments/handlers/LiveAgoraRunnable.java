/*
 * Applies one RTC engine event, relayed by its owner handler, to the live channel fragment; the
 * type given at construction picks the kind. Type 0 treats the code as an error code and either
 * ignores it, opens the user-info dialog or leaves the room. Any other type treats the code as a
 * uid. When that uid is the viewed host in live mode 1, it creates a renderer view and binds the
 * remote video for it. The owner supplies the fragment, and the fragment's chat manager holds the
 * RTC engine and the current surface view.
 */
package app.fragments.handlers;

import android.app.Activity;

import com.qiniu.android.utils.LogUtil;
import com.sollenix.salvia.MyApplication;
import com.sollenix.salvia.ui.fragment.LiveChannelFragment;

import app.util.LiveRoomManager;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

public final class LiveAgoraRunnable implements Runnable {
    /**
     * Holds an error code for type 0 and a remote uid for every other type.
     */
    public final int code;
    public final int type;
    public final LiveRtcEventHandler owner;

    public LiveAgoraRunnable(LiveRtcEventHandler eventrunnable, int i, int callback) {
        this.type = callback;
        this.owner = eventrunnable;
        this.code = i;
    }

    @Override
    public final void run() {
        int type = this.type;
        int code = this.code;
        LiveRtcEventHandler eventrunnable = this.owner;
        switch (type) {
            case 0:
                LiveChannelFragment liveChannelFragment = eventrunnable.fragment;
                liveChannelFragment.getClass();
                String sb = "err:" + code;
                LogUtil.e(liveChannelFragment.logTag, sb);
                String str = "yuyin_" + code;
                Activity activity = liveChannelFragment.hostActivity;
                // Nothing happens once the host activity is gone or finishing, or for codes 0 and
                // 5.
                if (activity == null || activity.isFinishing() || code == 0 || code == 5) {
                    return;
                }
                // Code 123 opens the user-info dialog instead of leaving, tagged "yuyin_123".
                if (code == 123) {
                    liveChannelFragment.showUserInfoDialog(str);
                    return;
                }
                // The codes listed here and in the two switches below (9 to 15 and 1008 to 1013)
                // are only logged. Any other code leaves the room; for example, code 110 ends in
                // exitLive("yuyin_110").
                if (code == 1005 || code == 1015 || code == 1027 || code == 17 || code == 18 || code == 1017 || code == 1018) {
                    return;
                }
                switch (code) {
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                        return;
                    default:
                        switch (code) {
                            case 1008:
                            case 1009:
                            case 1010:
                            case 1011:
                            case 1012:
                            case 1013:
                                return;
                            default:
                                liveChannelFragment.exitLive(str);
                                return;
                        }
                }
            default:
                LiveChannelFragment liveChannelFragment2 = eventrunnable.fragment;
                // Remote video is bound only when the uid matches the preview entity's uid, a
                // message listener exists, the chat manager already holds a surface view and live
                // mode is 1; otherwise the event is dropped.
                if (liveChannelFragment2.livePreEntity.getUid() != code || liveChannelFragment2.messageListener == null || liveChannelFragment2.chatManager.surfaceView == null || liveChannelFragment2.livePreEntity.getLiveMode() != 1) {
                    return;
                }
                LiveRoomManager liveRoomManager = liveChannelFragment2.chatManager;
                liveRoomManager.getClass();
                // A fresh renderer view replaces the stored one before it is bound to the uid and
                // handed to the listener.
                liveRoomManager.surfaceView = RtcEngine.CreateRendererView(MyApplication.getInstance().getApplicationContext());
                // The VideoCanvas, with render mode 1 and the event's uid, ties this view to that
                // remote user's stream.
                liveRoomManager.rtcEngine.setupRemoteVideo(new VideoCanvas(liveRoomManager.surfaceView, 1, code));
                liveChannelFragment2.messageListener.showRemoteVideo(liveChannelFragment2.chatManager.surfaceView);
                return;
        }
    }
}
