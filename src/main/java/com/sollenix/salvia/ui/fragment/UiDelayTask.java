/*
 * One-shot timer task. When it fires, it posts a UiRunnable built with code 2 to the host
 * activity's UI thread, but only if that activity is present and not finishing. It then cancels
 * its own Timer whether or not anything was posted.
 */
package com.sollenix.salvia.ui.fragment;

import android.app.Activity;

import java.util.Timer;
import java.util.TimerTask;

import app.adapter.UiRunnable;

public final class UiDelayTask extends TimerTask {
    public final Timer timer;
    public final LiveChannelFragment.TimerHandler owner;

    @Override
    public final void run() {
        LiveChannelFragment.TimerHandler owner = this.owner;
        Activity activity = owner.fragment.hostActivity;
        if (activity != null && !activity.isFinishing()) {
            activity = owner.fragment.hostActivity;
            Runnable runnable = new UiRunnable(UiDelayTask.this, 2);
            activity.runOnUiThread(runnable);
        }
        // Cancelling ends the Timer's thread, so this task cannot run again on it.
        this.timer.cancel();
    }

    public UiDelayTask(LiveChannelFragment.TimerHandler owner, java.util.Timer timer) {
        this.timer = timer;
        this.owner = owner;
    }

}
