/*
 * Confirm-dialog listener that, on confirm, calls LiveRoomActivity.updateLiveStatus with the host
 * activity. It then opens a wallet URI made from a scheme string resource followed by
 * "://wallet?intent={}". Cancel does nothing.
 */
package com.sollenix.salvia.ui.fragment;

import app.util.AppHelper;
import app.util.ConfirmDialogListener;

import com.sollenix.salvia.ui.activity.LiveRoomActivity;

public final class WalletOpenCallback implements ConfirmDialogListener {
    public final LiveChannelFragment.WalletHandler owner;

    @Override
    public final void onConfirm() {
        LiveRoomActivity.updateLiveStatus(this.owner.fragment.hostActivity);
        String scheme = owner.fragment.hostActivity.getString(2131952432);
        AppHelper.openUri(owner.fragment.hostActivity, scheme + "://wallet?intent={}");
    }

    @Override
    public final void cancel() {
    }

    public WalletOpenCallback(LiveChannelFragment.WalletHandler ownerCallback) {
        owner = ownerCallback;
    }

}
