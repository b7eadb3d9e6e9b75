/*
 * Handles the two outcomes of the home recharge confirm dialog. Confirming logs an analytics event
 * and opens the wallet with argument 1. Closing logs an event and animates a recharge icon from
 * the recharge button onto the recharge entry, and HomeRechargeAnimatorListener swaps in the entry
 * when the animation ends.
 */
package app.fragments.handlers;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.LinearInterpolator;

import app.util.ConfirmDialogListener;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sollenix.salvia.ui.fragment.HomeFragment;

import display.DensityUtils;

public final class HomeRechargeDialogCallback implements ConfirmDialogListener
{
    public final HomeFragment fragment;
    
    @Override
    public final void cancel() {
        final HomeFragment fragment = this.fragment;
        final FirebaseAnalytics analytics = fragment.analytics;
        if (analytics != null) {
            analytics.logEvent("home_recharge_close", null);
        }
        fragment.binding.overlay.setVisibility(0);
        fragment.binding.rechargeIcon.setVisibility(0);
        // Screen positions of the button and the entry are read as [x, y], and their differences
        // become the translation targets. For example, a button at (100, 400) and an entry at
        // (300, 1200) move the icon 800 px down and 200 px minus 1 dp to the right.
        final int[] array = new int[2];
        fragment.binding.rechargeButton.getLocationOnScreen(array);
        final int n = array[0];
        final int n2 = array[1];
        final int[] array2 = new int[2];
        fragment.binding.rechargeEntry.getLocationOnScreen(array2);
        final int n3 = array2[0];
        final int n4 = array2[1];
        // Shrink the icon and move it onto the recharge entry
        final Animator ofFloat = ObjectAnimator.ofFloat(fragment.binding.rechargeIcon, "scaleX", new float[] { 1.0f, 0.15f });
        final Animator ofFloat2 = ObjectAnimator.ofFloat(fragment.binding.rechargeIcon, "scaleY", new float[] { 1.0f, 0.15f });
        final ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(fragment.binding.rechargeIcon, "translationY", new float[] { 0.0f, (float)(n4 - n2) });
        // One dp is subtracted from the horizontal distance, so the icon stops slightly left of
        // the entry's left edge.
        final ObjectAnimator ofFloat4 = ObjectAnimator.ofFloat(fragment.binding.rechargeIcon, "translationX", new float[] { 0.0f, n3 - n - DensityUtils.dp2px(1.0f) });
        final ObjectAnimator ofFloat5 = ObjectAnimator.ofFloat(fragment.binding.overlay, "alpha", new float[] { 1.0f, 0.0f });
        final AnimatorSet set = new AnimatorSet();
        // Only the two scale animators get a linear interpolator; the translations and the overlay
        // fade keep the default one.
        ofFloat.setInterpolator(new LinearInterpolator());
        ofFloat2.setInterpolator(new LinearInterpolator());
        set.playTogether(new Animator[] { ofFloat3, ofFloat4, ofFloat, ofFloat2, ofFloat5 });
        // All five animators run together and share this two-second duration.
        set.setDuration(2000L);
        set.start();
        set.addListener(new HomeRechargeAnimatorListener(fragment));
    }
    
    @Override
    public final void onConfirm() {
        final HomeFragment fragment = this.fragment;
        final FirebaseAnalytics analytics = fragment.analytics;
        if (analytics != null) {
            analytics.logEvent("home_rechargebtn_click", null);
        }
        fragment.openWallet(1);
    }

    public HomeRechargeDialogCallback(final HomeFragment fragment) {
        this.fragment = fragment;
    }
}
