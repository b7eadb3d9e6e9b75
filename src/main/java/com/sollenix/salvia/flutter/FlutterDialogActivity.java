/*
 * A Flutter Boost container shown as a dialog: it sets up the status bar on creation, drops the
 * exit animation when paused, and finishes once stopped, so it never returns from the back stack.
 */
package com.sollenix.salvia.flutter;

import android.os.Bundle;

import app.util.StatusBarHelper;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;

public class FlutterDialogActivity extends FlutterBoostActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setup(this);
    }

    @Override
    public final void onPause() {
        // Leave without an exit animation
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The dialog does not survive being hidden
        finish();
    }

}
