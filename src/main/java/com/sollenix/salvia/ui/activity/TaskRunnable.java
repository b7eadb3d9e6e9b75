package com.sollenix.salvia.ui.activity;

import android.os.Vibrator;

import app.fragments.handlers.LiveEventRunnable;
import app.rtm.InvitationInfo;
import app.rtm.RtmManager;
import com.sollenix.salvia.ui.fragment.LiveChannelFragment;

import java.util.HashMap;

/**
 * Dispatches on kind: 0 handles a refused invitation for a VoiceActivity, 1 posts a live event
 * with a Vibrator (the library's DbOperation branch is left out). target and argument
 * must have the types that kind casts them to.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public TaskRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        boolean leavingTransaction;
        int kind = this.kind;
        Object argument = this.argument;
        Object target = this.target;
        switch (kind) {
            case 0:
                VoiceActivity callback = (VoiceActivity) target;
                InvitationInfo invitationInfo = (InvitationInfo) argument;
                // A null invitation ends the run with no effect.
                if (invitationInfo == null) {
                    callback.getClass();
                    return;
                }
                VoiceActivity voiceActivity = callback;
                // A finishing activity or a null engine stops here, so leaveChannel never receives a
                // null engine.
                if (voiceActivity.isFinishing() || voiceActivity.rtcEngine == null) {
                    return;
                }
                voiceActivity.showToast(voiceActivity.getResources().getString(2131952251));
                RtmManager.getInstance().leaveChannel(voiceActivity.rtcEngine, new NoOpFunction0(1), new IntegerFunction1(1));
                voiceActivity.endCall(2, "onLocalInvitationRefused");
                return;
            case 1:
                LiveChannelFragment liveChannelFragment = (LiveChannelFragment) target;
                Vibrator vibrator = (Vibrator) argument;
                // The event runs on the activity's UI thread, whatever thread runs this.
                liveChannelFragment.hostActivity.runOnUiThread(new LiveEventRunnable(0, liveChannelFragment, vibrator));
                return;
        }
    }
}
