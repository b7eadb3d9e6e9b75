/*
 * Reacts to the recharge confirmation dialog on the mine tab. Cancelling only logs
 * "mytab_recharge_close". Confirming logs "mytab_rechargebtn_click" and opens WalletActivity with
 * isShowGuide set to 1 through loginResultLauncher, so the wallet's result returns to the
 * fragment.
 */
package app.fragments.handlers;

import android.content.Intent;

import app.util.ConfirmDialogListener;

import com.sollenix.salvia.ui.activity.WalletActivity;
import com.sollenix.salvia.ui.fragment.MineFragment;

public final class RechargeDialogListener implements ConfirmDialogListener {
    public final MineFragment fragment;

    public RechargeDialogListener(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }

    @Override
    public final void cancel() {
        this.fragment.analytics.logEvent("mytab_recharge_close", null);
    }

    @Override
    public final void onConfirm() {
        MineFragment mineFragment = this.fragment;
        mineFragment.analytics.logEvent("mytab_rechargebtn_click", null);
        Intent intent = new Intent();
        intent.setClass(mineFragment.getActivity(), WalletActivity.class);
        intent.putExtra("isShowGuide", 1);
        mineFragment.loginResultLauncher.launch(intent);
    }
}
