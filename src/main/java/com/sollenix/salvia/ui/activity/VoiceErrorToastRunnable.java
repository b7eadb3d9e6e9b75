/*
 * Shows a long toast for each of two error codes that equals 4, 5 or 6, with the same message for
 * both.
 */
package com.sollenix.salvia.ui.activity;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * VoiceActivity 中错误码为 4/5/6 时弹出长 Toast 提示。
 */
public final class VoiceErrorToastRunnable implements Runnable {

    public final VoiceActivity.VoiceEventHandler owner;
    public final int firstCode;
    public final int secondCode;

    public VoiceErrorToastRunnable(VoiceActivity.VoiceEventHandler owner, int firstCode, int secondCode) {
        this.owner = owner;
        this.firstCode = firstCode;
        this.secondCode = secondCode;
    }

    @Override
    public void run() {
        // owner.activity serves only as the Context for the toasts.
        AppCompatActivity a = owner.activity;
        // The two codes are checked independently: codes 4 and 6 give two toasts, and codes 1 and
        // 2 give none.
        if (firstCode == 4 || firstCode == 5 || firstCode == 6) {
            Toast.makeText(a, a.getResources().getString(2131952275), Toast.LENGTH_LONG).show();
        }
        if (secondCode == 4 || secondCode == 5 || secondCode == 6) {
            Toast.makeText(a, a.getResources().getString(2131952275), Toast.LENGTH_LONG).show();
        }
    }
}
