/*
 * Finishes a card flip on the tarot divination screen: it hides the shared flip image, shows the
 * real card view in its place, allows flipping again and shows the result.
 */
package com.sollenix.salvia.ui.activity;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

public final class TarotDivineFlipListener implements Animator.AnimatorListener {

    public final TarotDivineGameActivity activity;
    public final ImageView view;

    public TarotDivineFlipListener(TarotDivineGameActivity activity, ImageView view) {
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
        activity.cardImage.setVisibility(View.GONE);
        // The real card view becomes visible only once the flip image has finished and been
        // hidden.
        view.setVisibility(View.VISIBLE);
        activity.canFlip = true;
        activity.showResult();
    }

}
