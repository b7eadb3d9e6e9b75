/*
 * Runs when the card's reveal animation ends. It brings the shared flip image to the front and
 * resets its Y rotation. It then sets a five-second timer that sets the activity's restartFlag and
 * passes the image and timer to startFlip.
 */
package com.sollenix.salvia.ui.activity;

import android.animation.Animator;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

import display.DensityUtils;

public final class TarotDivineRevealListener implements Animator.AnimatorListener {

    public final TarotDivineGameActivity activity;

    public TarotDivineRevealListener(TarotDivineGameActivity activity) {
        this.activity = activity;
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
        View v = activity.cardImage;
        activity.cardImage.bringToFront();
        float currentX = activity.cardImage.getTranslationX();
        DensityUtils.getScreenWidth(activity);
        DensityUtils.dp2px(45f);
        int cardWidth = v.getLayoutParams().width;
        // Rotation is reset to 0 so the flip starts from an unrotated card.
        activity.cardImage.setRotationY(0.0F);
        Timer timer = new Timer();
        TimerTask task = new TarotDivineTimeoutTask(activity);
        // The timeout task runs on the Timer's own background thread, not the UI thread; the timer
        // is handed to startFlip with the image.
        timer.schedule(task, 5000L);
        activity.startFlip(v, timer);
    }

}
