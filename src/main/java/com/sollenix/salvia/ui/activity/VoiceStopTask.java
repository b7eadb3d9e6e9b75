/*
 * When it fires, clears the activity's canCancelCall flag and cancels connectTimeoutTimer, which
 * drops any tasks still scheduled on that timer.
 */
package com.sollenix.salvia.ui.activity;

import java.util.TimerTask;

public final class VoiceStopTask extends TimerTask {

    public final VoiceActivity activity;

    public VoiceStopTask(VoiceActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.canCancelCall = false;
        activity.connectTimeoutTimer.cancel();
    }

}
