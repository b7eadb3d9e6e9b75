/*
 * When the timer fires, passes the follow-up work to the activity's UI thread through
 * runOnUiThread, because Timer tasks run on a background thread.
 */
package com.sollenix.salvia.ui.activity;

import androidx.emoji2.text.n_2;

import java.util.TimerTask;

public final class VoiceDelayTask extends TimerTask {

    public final VoiceActivity activity;

    public VoiceDelayTask(VoiceActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        n_2 task = new n_2(this, 25);
        activity.runOnUiThread(task);
    }

}
