/*
 * Final stage of each die reveal: when the move ends, mode 1 shows die 2, mode 2 shows die 3, and
 * mode 3 shows the result list via mode 4; other modes end the chain.
 */
package com.sollenix.salvia.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** 移动结束后显示下一个骰子
 *   */
public final class DiceSettleListener extends AnimatorListenerAdapter {
    public final DiceRollListener listener;
    public DiceSettleListener(DiceRollListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (listener.mode) {
            case 1:
                listener.activity.showDice(2);
                break;
            case 2:
                listener.activity.showDice(3);
                break;
            case 3:
                listener.activity.showDice(4);
                break;
        }
    }
}
