/*
 * Timer task that, each time its timer fires, builds an e_2 runnable with this task and code 28
 * and passes it to the fragment's runOnMain.
 */
package com.sollenix.salvia.ui.fragment;

import java.util.TimerTask;

public final class DelayedStartTask extends TimerTask {
    public final LiveChannelFragment fragment;

    @Override
    public final void run() {
        androidx.activity.e_2 runnable = new androidx.activity.e_2(this, 28);

        this.fragment.runOnMain(runnable);
    }

    public DelayedStartTask(LiveChannelFragment liveChannelFragment) {

        fragment = liveChannelFragment;
    }

}
