/*
 * A Flutter Boost container for full-screen Flutter pages that adds status bar setup on creation;
 * getUrl just defers to the superclass.
 */
package com.sollenix.salvia.flutter;

import android.os.Bundle;

import app.util.StatusBarHelper;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;

public class FlutterNativeActivity extends FlutterBoostActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setup(this);
    }

    @Override
    public final String getUrl() {
        return super.getUrl();
    }

}
