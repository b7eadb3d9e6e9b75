/*
 * Concrete bottom dialog that keeps its layout, height, dim amount and outside-touch flag in
 * public fields instead of overridden methods, so a caller can set them on an instance before
 * showing it. The four values are written to the saved-state bundle and read back in onCreate.
 * This lets them survive when the system recreates the fragment through the no-argument
 * constructor.
 */
package com.sollenix.salvia.ui.widget.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public class BottomDialog extends BaseBottomDialog {

    /**
     * Must hold a layout resource id before onCreateView runs, since getLayoutRes returns it
     * unchanged for inflation.
     */
    public int layoutRes;
    /**
     * Read by the base onStart, where only values above zero count as a pixel height, so this
     * default gives a wrap-content panel.
     */
    public int height = ViewGroup.LayoutParams.MATCH_PARENT;
    public float dimAmount = 0.2f;
    public boolean cancelOnTouchOutside = true;
    public final String fragmentTag = "base_bottom_dialog";

    public BottomDialog() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means a fresh instance, so the values the caller set on the fields are
        // kept.
        if (savedInstanceState != null) {
            layoutRes = savedInstanceState.getInt("bottom_layout_res");
            height = savedInstanceState.getInt("bottom_height");
            dimAmount = savedInstanceState.getFloat("bottom_dim");
            cancelOnTouchOutside = savedInstanceState.getBoolean("bottom_cancel_outside");
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The keys must match the ones read in onCreate, or the restored fields fall back to the
        // Bundle defaults of 0, 0f and false.
        outState.putInt("bottom_layout_res", layoutRes);
        outState.putInt("bottom_height", height);
        outState.putFloat("bottom_dim", dimAmount);
        outState.putBoolean("bottom_cancel_outside", cancelOnTouchOutside);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initViews(View view) {
    }

    @Override
    public boolean shouldCancelOnTouchOutside() {
        return cancelOnTouchOutside;
    }

    @Override
    public float getDimAmount() {
        return dimAmount;
    }

    @Override
    public final int getDialogHeight() {
        return height;
    }

    @Override
    public int getLayoutRes() {
        return layoutRes;
    }

    /**
     * Returns the same constant for every instance.
     */
    public final String getFragmentTag() {
        return fragmentTag;
    }
}
