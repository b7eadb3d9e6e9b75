/*
 * Waits for an animation to end, then posts a k0_2 task, built with this listener and 27, to run
 * 300 ms later; cancel, repeat and start are ignored.
 */
package com.sollenix.salvia.ui.activity;

import android.animation.Animator;
import android.os.Handler;

public final class DelayedAnimatorListener implements Animator.AnimatorListener {
    public final TarotDivineGameActivity activity;

    public DelayedAnimatorListener(TarotDivineGameActivity tarotDivineGameActivity) {
        this.activity = tarotDivineGameActivity;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // new Handler() binds to the looper of the thread delivering this end callback, so the
        // task runs on that same thread.
        new Handler().postDelayed(new androidx.appcompat.widget.k0_2(this, 27), 300L);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
