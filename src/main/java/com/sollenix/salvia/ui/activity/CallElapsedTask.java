package com.sollenix.salvia.ui.activity;

import java.util.TimerTask;

import app.util.AppHelper;

/**
 * The connected call's one-second tick: counts totalCallSeconds and shows the time in timerText.
 */
public final class CallElapsedTask extends TimerTask {

    public final VoiceActivity activity;

    public CallElapsedTask(VoiceActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs on the Timer thread, so the text is set on the UI thread.
        int seconds = ++activity.totalCallSeconds;
        activity.runOnUiThread(() -> activity.timerText.setText(AppHelper.formatDuration(seconds)));
    }

}
