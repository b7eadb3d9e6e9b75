/*
 * Second stage of each die reveal: when the scale-in ends, it moves the activity's current die
 * from its present translation to the activity's targetX and targetY, accelerating over the
 * activity's duration, then hands on to DiceSettleListener. It reads those fields at end time,
 * which works because the dice run one at a time and showDice sets them before starting the scale.
 */
package com.sollenix.salvia.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.AccelerateInterpolator;

/** 缩放结束后把骰子移到目标位置
 *   */
public final class DiceRollListener extends AnimatorListenerAdapter {
    public final DiceGameActivity activity;
    public final int mode;
    public DiceRollListener(DiceGameActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // 触发 ObjectAnimator 动作
        ObjectAnimator translateX = ObjectAnimator.ofFloat(activity.diceOverlay, "translationX", activity.diceOverlay.getTranslationX(), activity.targetX);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(activity.diceOverlay, "translationY", activity.diceOverlay.getTranslationY(), activity.targetY);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(translateX, translateY);
        set.setInterpolator(new AccelerateInterpolator());
        set.setDuration(activity.duration);
        set.start();
        set.addListener(new DiceSettleListener(this));
    }
}
