/*
 * Function0 that schedules UI work by kind and always returns null. Kind 0 runs
 * VoiceActionRunnable kind 2 on VoiceActivity's UI thread, which only dereferences liveMsgSender.
 * Other kinds pass a k0_2 task, built with the fragment and 29, to LiveChannelFragment.runOnMain.
 */
package com.sollenix.salvia.ui.activity;

import com.sollenix.salvia.ui.fragment.LiveChannelFragment;

import kotlin.jvm.functions.Function0;

public final class VoiceLiveFunction0 implements Function0 {
    public final int kind;
    public final Object target;

    public VoiceLiveFunction0(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Object target = this.target;
        // target must have the type its kind casts it to, or invoke throws ClassCastException.
        switch (kind) {
            case 0:
                VoiceActivity voiceActivity = (VoiceActivity) target;
                int code = VoiceActivity.DEFAULT_CODE;
                voiceActivity.getClass();
                voiceActivity.runOnUiThread(new VoiceActionRunnable(voiceActivity, 2));
                break;
            default:
                LiveChannelFragment liveChannelFragment = (LiveChannelFragment) target;
                int fragmentCode = LiveChannelFragment.debugFlag;
                liveChannelFragment.getClass();
                liveChannelFragment.runOnMain(new androidx.appcompat.widget.k0_2(liveChannelFragment, 29));
                return null;
        }
        return null;
    }
}
