/*
 * Finishes the recharge-icon fly animation by hiding the overlay and the floating icon and
 * revealing the recharge entry in their place; only the end callback does anything.
 */
package app.fragments.handlers;

import android.animation.Animator;

import androidx.annotation.NonNull;

import com.sollenix.salvia.ui.fragment.HomeFragment;

public final class HomeRechargeAnimatorListener implements Animator.AnimatorListener
{
    public final HomeFragment fragment;
    
    public HomeRechargeAnimatorListener(final HomeFragment fragment) {
        this.fragment = fragment;
    }
    
    public final void onAnimationCancel(@NonNull final Animator animator) {
    }
    
    /**
     * Android also delivers this after a cancel, so the entry becomes visible even if the
     * animation is cut short.
     */
    public final void onAnimationEnd(@NonNull final Animator animator) {
        final HomeFragment fragment = this.fragment;
        fragment.binding.overlay.setVisibility(8);
        fragment.binding.rechargeIcon.setVisibility(8);
        fragment.binding.rechargeEntry.setVisibility(0);
    }
    
    public final void onAnimationRepeat(@NonNull final Animator animator) {
    }
    
    public final void onAnimationStart(@NonNull final Animator animator) {
    }
}
