/*
 * Runs when the intro animation on loadingAnimation ends. It sets mode to 1, shows the shuffle
 * layout with new tag text and starts the looping sparkle animation. It then loads the wash-card
 * animation into loadingAnimation without playing it. TarotClickListener plays that animation when
 * a click arrives in mode 1.
 */
package com.sollenix.salvia.ui.activity;

import android.animation.Animator;

public final class TarotAnimatorListener implements Animator.AnimatorListener {
    public final TarotDivineGameActivity activity;

    public TarotAnimatorListener(TarotDivineGameActivity tarotDivineGameActivity) {
        this.activity = tarotDivineGameActivity;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        TarotDivineGameActivity tarotDivineGameActivity = this.activity;
        // Only the intro ends here; the shuffle that follows plays on the same view.
        tarotDivineGameActivity.loadingAnimation.removeAnimatorListener(this);
        // TarotClickListener's action 0 checks for mode 1 before it plays the shuffle.
        tarotDivineGameActivity.mode = 1;
        tarotDivineGameActivity.shuffleLayout.setVisibility(0);
        tarotDivineGameActivity.tagText.setText(tarotDivineGameActivity.getResources().getString(2131952479));
        tarotDivineGameActivity.sparkleAnimation.setAnimation("anim_btn_tarot.json");
        tarotDivineGameActivity.sparkleAnimation.setImageAssetsFolder("images");
        // A repeat count of -1 makes the sparkle loop until it is stopped.
        tarotDivineGameActivity.sparkleAnimation.setRepeatCount(-1);
        tarotDivineGameActivity.sparkleAnimation.playAnimation();
        tarotDivineGameActivity.loadingAnimation.setAnimation("anim_wash_card.json");
        tarotDivineGameActivity.loadingAnimation.setImageAssetsFolder("images");
        // Count 0 means one play for each playAnimation call, so one play lasts getDuration, and
        // the click handler waits exactly that long.
        tarotDivineGameActivity.loadingAnimation.setRepeatCount(0);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
