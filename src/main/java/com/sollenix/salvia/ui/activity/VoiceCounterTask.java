/*
 * Each run adds one to the activity's idleCount; the increment happens on the Timer's background
 * thread.
 */
package com.sollenix.salvia.ui.activity;

import java.util.TimerTask;

public final class VoiceCounterTask extends TimerTask {

    public final VoiceActivity activity;

    public VoiceCounterTask(VoiceActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.idleCount++;
    }

}
