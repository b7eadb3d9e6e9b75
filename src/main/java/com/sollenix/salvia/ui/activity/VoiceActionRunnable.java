/*
 * Runnable that works on VoiceActivity by kind. Kind 0 inflates a layout and hands it, with the
 * activity, to a TabEventObserver of kind 29 on the UI thread. Kind 1 shows the recharge hint for
 * a first charge, checks the wallet balance again and shows a formatted toast. Any other kind only
 * dereferences liveMsgSender.
 */
package com.sollenix.salvia.ui.activity;

import android.view.View;
import android.widget.Toast;

import app.dispatch.TabEventObserver;
import app.util.SessionCache;

public final class VoiceActionRunnable implements Runnable {
    public final int kind;
    public final VoiceActivity activity;

    public VoiceActionRunnable(VoiceActivity voiceActivity, int kind) {
        this.kind = kind;
        this.activity = voiceActivity;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        VoiceActivity voiceActivity = this.activity;
        switch (kind) {
            case 0:
                int code = VoiceActivity.DEFAULT_CODE;
                voiceActivity.getClass();
                View view = View.inflate(voiceActivity, 2131558507, null);
                // Inflation happens on the thread running run(); only the TabEventObserver is sent
                // to the UI thread.
                voiceActivity.runOnUiThread(new TabEventObserver(29, voiceActivity, view));
                return;
            case 1:
                int secondCode = VoiceActivity.DEFAULT_CODE;
                voiceActivity.getClass();
                if (SessionCache.isFirstCharge()) {
                    voiceActivity.rechargeHintText.setVisibility(0);
                }
                voiceActivity.checkWalletBalance();
                // The string is formatted with the single argument 1, and the duration 1 is
                // Toast.LENGTH_LONG.
                Toast.makeText(voiceActivity.getApplicationContext(), String.format(voiceActivity.getResources().getString(2131951676), new Object[]{1}), 1).show();
                return;
            default:
                // getClass() throws NullPointerException if liveMsgSender is null and does nothing
                // else.
                voiceActivity.liveMsgSender.getClass();
                return;
        }
    }
}
