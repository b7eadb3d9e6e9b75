/*
 * Handles the end of the tarot game's intro. It detaches itself, sets stage 1, shows the start
 * button and the shuffle prompt, and starts the looping button animation. It then loads the
 * shuffle animation into the same view.
 */
package com.sollenix.salvia.ui.activity;

import android.animation.Animator;
import android.view.View;

import com.sollenix.salvia.R;

public final class TarotGameShuffleListener implements Animator.AnimatorListener {

    public final TarotGameActivity activity;

    public TarotGameShuffleListener(TarotGameActivity activity) {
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
        // Only the intro ends here; the shuffle and cut animations that follow play on the same view.
        activity.shuffleAnim.removeAnimatorListener(this);
        activity.stage = 1;
        activity.startButton.setVisibility(View.VISIBLE);
        activity.statusText.setText(activity.getResources().getString(R.string.shuffle_cards));
        activity.tarotButtonAnim.setAnimation("anim_btn_tarot.json");
        activity.tarotButtonAnim.setImageAssetsFolder("images");
        // -1 makes the button animation loop until it is stopped.
        activity.tarotButtonAnim.setRepeatCount(-1);
        activity.tarotButtonAnim.playAnimation();
        // The shuffle animation is loaded here to play once, but it is not started.
        activity.shuffleAnim.setAnimation("anim_wash_card.json");
        activity.shuffleAnim.setImageAssetsFolder("images");
        activity.shuffleAnim.setRepeatCount(0);
    }

}
