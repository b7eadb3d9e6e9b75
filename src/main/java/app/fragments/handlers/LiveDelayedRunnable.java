/*
 * Captures a LiveChannelFragment and a position at construction. When run, it calls the fragment's
 * onMemberRemoved with that position, so the removal happens whenever the runnable is executed.
 */
package app.fragments.handlers;

import com.sollenix.salvia.ui.fragment.LiveChannelFragment;

public final class LiveDelayedRunnable implements Runnable {
    public final LiveChannelFragment fragment;
    public final int position;

    public LiveDelayedRunnable(LiveChannelFragment o, int v) {
        this.fragment = o;
        this.position = v;
    }

    @Override
    public final void run() {
        LiveChannelFragment o = this.fragment;
        int i = LiveChannelFragment.debugFlag;
        o.onMemberRemoved(this.position);
    }
}
