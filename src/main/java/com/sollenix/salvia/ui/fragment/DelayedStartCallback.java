/*
 * Confirm-dialog listener that, on confirm, reaches the fragment through its DelayedStartTask and
 * calls openWallet with argument 3; cancel does nothing.
 */
package com.sollenix.salvia.ui.fragment;

import app.util.ConfirmDialogListener;

public final class DelayedStartCallback implements ConfirmDialogListener {
    public final DelayedStartTask task;

    @Override
    public final void onConfirm() {
        LiveChannelFragment liveFragment = this.task.fragment;
        liveFragment.openWallet(3);
    }

    @Override
    public final void cancel() {
    }

    public DelayedStartCallback(DelayedStartTask delayedStartTask) {
        task = delayedStartTask;
    }

}
