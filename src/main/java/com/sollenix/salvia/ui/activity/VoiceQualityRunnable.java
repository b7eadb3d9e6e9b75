/*
 * Runs Agora callbacks for two kinds of handler, with mode deciding how the handler is cast. Mode
 * 0 takes a VoiceEventHandler: a network reason of 5 vibrates and shows a toast, unless the
 * activity is finishing or hanging up. The state and reason are then stored in localStatus and a
 * quality check is posted. Any other mode takes a LiveRtcEventHandler; for local audio state 3 it
 * shows a toast for the error and may exit the live room.
 */
package com.sollenix.salvia.ui.activity;

import com.sollenix.salvia.ui.fragment.LiveChannelFragment;

import app.event.EventBus;
import io.agora.rtc.IRtcEngineEventHandler;
import app.fragments.handlers.LiveRtcEventHandler;

/**
 * 声网事件回调中投递的 Runnable：
 * · mode=0: VoiceActivity 的网络状态变化——记录到 localStatus 并发布质量检测事件
 * · 其他:   LiveChannelFragment 的本地音频状态变化——提示并视情况退出直播
 */
public final class VoiceQualityRunnable implements Runnable {

    public final int mode;
    public final IRtcEngineEventHandler handler;
    public final int type;
    public final int state;

    public VoiceQualityRunnable(IRtcEngineEventHandler handler, int type, int state, int mode) {
        this.mode = mode;
        this.handler = handler;
        this.type = type;
        this.state = state;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                // The cast throws if mode 0 is used with any other handler type.
                VoiceActivity a = ((VoiceActivity.VoiceEventHandler) handler).activity;
                if (type == 5) {
                    // Returning here also skips the localStatus update and the quality event.
                    if (a.isFinishing() || a.hangingUp) {
                        return;
                    }
                    a.vibrate();
                    a.showToast(a.getResources().getString(2131952058));
                }
                a.localStatus.setNetState(state);
                a.localStatus.setNetReason(type);
                EventBus.post(8, "agora_check_quality", Integer.class);
                break;
            }

            default: {
                LiveRtcEventHandler b = (LiveRtcEventHandler) handler;
                if (type == 3) {
                    LiveChannelFragment f = b.fragment;
                    switch (state) {
                        case 2:
                            f.chatManager.showToast(f.getString(2131952255));
                            break;
                        case 1:
                        case 4:
                        case 5:
                            f.chatManager.showToast(f.getString(2131952054));
                            break;
                    }
                    // As in voice calls, errors 0, 3 and 8 keep the live session. Any other error,
                    // such as 2, shows a toast and exits.
                    if (state != 0 && state != 3 && state != 8) {
                        f.exitLive("onLocalAudioStateChanged_" + state);
                    }
                }
                break;
            }
        }
    }
}
