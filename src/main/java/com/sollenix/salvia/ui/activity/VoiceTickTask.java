/*
 * Each time the timer fires, posts its work to the activity's UI thread with runOnUiThread,
 * because Timer tasks run on a background thread.
 */
package com.sollenix.salvia.ui.activity;

import androidx.activity.n_2;

import java.util.TimerTask;

public final class VoiceTickTask extends TimerTask {

    public static final int ZERO = 0;
    public final VoiceActivity activity;

    public VoiceTickTask(VoiceActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        n_2 task = new n_2(this, 26);
        activity.runOnUiThread(task);
    }

}
