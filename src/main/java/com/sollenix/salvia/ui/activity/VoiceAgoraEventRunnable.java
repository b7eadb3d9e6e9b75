/*
 * Carries an Agora engine event from VoiceEventHandler into VoiceActivity as a Runnable, with mode
 * picking the event. Mode 0 treats value as the uid that went offline: it calls onUserLeft with 12
 * when that uid matches peerUid and with 11 otherwise. Any other mode treats value as the local
 * audio state and reason as its error. It records both in localStatus and posts a quality check
 * event. For state 3 it may also show a toast and end the call.
 */
package com.sollenix.salvia.ui.activity;

import android.util.Log;
import android.view.View;

import app.event.EventBus;

/**
 * VoiceActivity 声网事件回调中投递的 Runnable：
 * · mode=0: 远端用户离线
 * · 其他:   本地音频状态变化
 */
public final class VoiceAgoraEventRunnable implements Runnable {

    public final int mode;
    public final VoiceActivity.VoiceEventHandler handler;
    public final int value;
    public final int reason;

    public VoiceAgoraEventRunnable(VoiceActivity.VoiceEventHandler handler, int value, int reason, int mode) {
        this.mode = mode;
        this.handler = handler;
        this.value = value;
        this.reason = reason;
    }

    @Override
    public void run() {
        VoiceActivity a = handler.activity;
        switch (mode) {
            case 0:
                // onUserOffline → 区分离线的是否为对方
                Log.i(a.logTag, "onUserOffline uid: " + value + "----" + a.peerUid + " reason:" + reason);
                // peerUid is a String, so the int uid is turned into text before comparing, and a
                // null peerUid never matches.
                if (String.valueOf(value).equals(a.peerUid)) {
                    VoiceActivity.onUserLeft(a, value, 12);
                } else {
                    VoiceActivity.onUserLeft(a, value, 11);
                }
                break;

            default:
                // 记录本地音频状态 + 错误原因
                a.localStatus.setLocalAudioState(value);
                a.localStatus.setLocalAudioError(reason);

                EventBus.post(7, "agora_check_quality", Integer.class);

                // 状态 3：按错误原因提示，并视情况挂断
                if (value == 3) {
                    if (reason == 1) {
                        a.showToast(a.getString(2131952054));
                    } else if (reason == 2) {
                        a.showToast(a.getString(2131952255));
                    } else if (reason == 4 || reason == 5) {
                        a.showToast(a.getString(2131952054));
                    }
                    // Reasons 0, 3 and 8 keep the call, and any other reason ends it. For example,
                    // state 3 with reason 2 shows a toast and then ends the call, while reason 3
                    // does neither.
                    if (reason != 0 && reason != 3 && reason != 8) {
                        // While callingLayout is showing, the call is hung up; otherwise it is
                        // ended. Both calls carry the reason in their tag string.
                        if (a.callingLayout != null && a.callingLayout.getVisibility() == View.VISIBLE) {
                            a.hangUpCall(5, "onLocalAudioStateChanged_" + reason);
                        } else {
                            a.endCall(9, "onLocalAudioStateChanged_" + reason);
                        }
                    }
                }
                break;
        }
    }
}
