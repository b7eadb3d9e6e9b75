/*
 * Confirm handler for the low-balance dialog that LiveQiangCallback opens. Confirming appends
 * "...nomoney" to the fragment's status trace and opens the wallet with argument 2. Cancelling
 * does nothing.
 */
package app.fragments.handlers;

import com.sollenix.salvia.ui.fragment.LiveChannelFragment;

import unnamed.PathJoiner;
import app.util.ConfirmDialogListener;

public final class LiveMoneyCallback implements ConfirmDialogListener {
    public final LiveQiangCallback owner;

    public LiveMoneyCallback(LiveQiangCallback qiangcallback) {
        this.owner = qiangcallback;
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void onConfirm() {
        StringBuilder sb = new StringBuilder();
        LiveQiangCallback qiangcallback = this.owner;
        LiveChannelFragment liveChannelFragment = qiangcallback.fragment;
        liveChannelFragment.statusTrace = PathJoiner.join(sb, liveChannelFragment.statusTrace, "...nomoney");
        qiangcallback.fragment.openWallet(2);
    }
}
