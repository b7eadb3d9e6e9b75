/*
 * Chains card animations after a card's earlier move ends. The card is brought to the front and
 * slid over 500 ms from its current X to 72 px left of the screen-centred position; once there, a
 * FlipAnimation stored on the activity spins it. The starting X is saved to activity.startX before
 * the slide.
 */
package com.sollenix.salvia.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import display.DensityUtils;
import app.ui.FlipAnimation;

public final class TarotGameMoveListener implements Animator.AnimatorListener {

    public final TarotGameActivity activity;
    public final View view;

    public TarotGameMoveListener(TarotGameActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        View v = view;
        v.bringToFront();
        activity.startX = v.getTranslationX();
        // The card is centred and then shifted 72 raw pixels left. For example, a 1080 px screen
        // and a 200 px card give (1080 − 200) / 2 − 72 = 368 px.
        float endX = (DensityUtils.getScreenWidth(activity) - v.getWidth()) / 2.0F - 72.0F;
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(v, "translationX", activity.startX,
                endX);
        AnimatorSet set1 = new AnimatorSet();
        set1.playTogether(anim1);
        set1.setDuration(500L);
        set1.start();

        // The listener is attached right after start; the set only ends on a later frame, so its
        // end callback is still received.
        set1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Pivot X is the screen centre minus 72 px, for example 1080 / 2 − 72 = 468. Pivot
                // Y is half the card height using integer division, so a 301 px card gives 150.
                float centerX2 = DensityUtils.getScreenWidth(activity) / 2.0F - 72.0F;
                float centerY = view.getHeight() / 2;
                activity.rotateAnim = new FlipAnimation(360.0F, centerX2, centerY);
                activity.rotateAnim.setFillAfter(true);
                activity.rotateAnim.setDuration(600L);
                // Repeat count 10 with repeat mode 1 (RESTART) plays the 600 ms spin 11 times,
                // about 6.6 s, and fill-after keeps the last frame.
                activity.rotateAnim.setRepeatCount(10);
                activity.rotateAnim.setRepeatMode(1);
                activity.rotateAnim.setInterpolator(new LinearInterpolator());
                view.startAnimation(activity.rotateAnim);
            }
        });
    }

}
