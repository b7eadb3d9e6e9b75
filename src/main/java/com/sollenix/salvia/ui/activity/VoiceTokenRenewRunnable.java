/*
 * Runs Agora-related steps for VoiceActivity. Mode 0 renews the engine token with remark. Any
 * other mode counts arrivals in pendingCount and moves the call on once two have come in.
 */
package com.sollenix.salvia.ui.activity;

import android.util.Log;

/**
 * VoiceActivity 声网事件回调中投递的 Runnable：
 * · mode=0: Token 续期
 * · 其他:   计数达到 2 后继续处理通话
 */
public final class VoiceTokenRenewRunnable implements Runnable {

    public final int mode;
    public final VoiceActivity.VoiceEventHandler target;

    public VoiceTokenRenewRunnable(VoiceActivity.VoiceEventHandler target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void run() {
        VoiceActivity a = target.activity;
        switch (mode) {
            case 0:
                // onRequestToken → 续期 Token
                Log.i(a.logTag, "onRequestToken");
                if (a.rtcEngine != null) a.rtcEngine.renewToken(a.remark);
                break;
            default:
                // pendingCount is incremented before the test. The first run gives 1 and waits;
                // the second gives 2, fetches the channel details and marks the call connected.
                // Every later run repeats those two calls.
                if (++a.pendingCount >= 2) {
                    VoiceActivity.fetchChannelDetails(a);
                    VoiceActivity.onCallConnected(a);
                }
                break;
        }
    }
}
