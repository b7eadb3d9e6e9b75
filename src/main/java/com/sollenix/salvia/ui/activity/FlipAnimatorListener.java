/*
 * Decides, each time one half-turn of the drawn card ends, whether to spin again, stop for a
 * restart, reveal the card bitmap or show the final result. Every value it reads and changes is a
 * public field of TarotDivineGameActivity. The listener itself holds only the spinning view and
 * the Timer it shares with startFlip, and it cancels that Timer when the spin stops.
 */
package com.sollenix.salvia.ui.activity;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;

import java.util.Timer;

import app.dispatch.TabEventObserver;
import app.dispatch2.DispatchRunnable;

public final class FlipAnimatorListener implements Animator.AnimatorListener {

    public final View view;
    public final TarotDivineGameActivity activity;
    public final Timer timer;

    public FlipAnimatorListener(View view, TarotDivineGameActivity activity, Timer timer) {
        super();
        this.activity = activity;
        this.timer = timer;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The bounds use <=, so a currentIndex equal to either list's size still takes this
        // branch. Only a missing response or a larger index falls through to showResult.
        if (activity.disabuseResp != null && activity.disabuseResp.getImages() != null && activity.currentIndex <= activity.imageBeans.size()
                && activity.currentIndex <= activity.disabuseResp.getImages().size()) {
            // With no bitmap yet the card keeps spinning, since startFlip attaches a fresh
            // listener of this type to each new half-turn.
            if (activity.cardBitmap == null) {
                // 重新开始，当翻牌未结束用户点击重新开始的时候
                if (activity.restartFlag) {
                    // Cleared first so the next round of flips does not stop again.
                    activity.restartFlag = false;
                    // 取消timer
                    timer.cancel();
                    activity.cardImage.setRotationY(0);
                    new Handler().postDelayed(
                            new TabEventObserver(26, this, view),
                            500
                    );
                    return;
                }
                // 继续翻牌
                activity.startFlip(view, timer);
            } else {
                activity.cardImage.setRotationY(0);// 必须重置
                // 取消timer
                timer.cancel();
                activity.cardImage.setImageBitmap(activity.cardBitmap);
                new Handler().postDelayed(
                        new DispatchRunnable(24, this, view),
                        500
                );
            }
        } else {
            // 全部翻牌结束了展示结果
            activity.showResult();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
