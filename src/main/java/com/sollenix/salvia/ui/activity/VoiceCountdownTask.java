/*
 * Timer task that passes each run to VoiceActivity.onCountDownTick; it runs on the Timer's thread,
 * not the UI thread.
 */
package com.sollenix.salvia.ui.activity;

import java.util.TimerTask;

public final class VoiceCountdownTask extends TimerTask {

    public final VoiceActivity activity;

    public VoiceCountdownTask(VoiceActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        VoiceActivity.onCountDownTick(activity);
    }

}
