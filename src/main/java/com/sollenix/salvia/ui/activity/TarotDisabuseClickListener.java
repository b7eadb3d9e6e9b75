/*
 * Handles clicks in TarotDisabuseActivity: mode 0 handles the deck tap and any other mode a card
 * tap. A deck tap needs disabuseResult, filled by TarotDisabuseResponseHandler, before it hides
 * the start views, plays the wash animation and posts a follow-up task for when that animation
 * ends. A card tap is allowed once per opening of canPickCard. It moves the card 120 outward from
 * its place while scaling it to 1.2, and TarotCardFlipListener takes over after that.
 */
package com.sollenix.salvia.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * TarotDisabuseActivity 的点击回调：
 * · mode=0: 牌堆点击——结果未返回时提示，否则开始洗牌动画
 * · 其他:   卡牌点击——沿所在位置向外移出并放大
 */
public final class TarotDisabuseClickListener implements View.OnClickListener {

    public final int mode;
    public final TarotDisabuseActivity activity;

    public TarotDisabuseClickListener(TarotDisabuseActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                handleBottomClick(view);
                break;
            default:
                handleStarClick(view);
                break;
        }
    }

    // ──────── 牌堆点击 ────────
    private void handleBottomClick(View view) {
        TarotDisabuseActivity a = activity;
        // A null result means the reply has not arrived or has failed, so the user gets a toast
        // and nothing animates.
        if (a.disabuseResult == null) {
            a.showToast(a.getResources().getString(2131952190));
        } else {
            a.firstCardLayout.setVisibility(View.GONE);
            a.startLayout.setVisibility(View.GONE);
            a.firstCardText.setVisibility(View.VISIBLE);
            a.firstCardText.setText(a.getResources().getString(2131952457));
            a.introAnimation.playAnimation();
            // The delay equals introAnimation's duration, so the posted task runs once the wash
            // animation has played through.
            new Handler().postDelayed(new androidx.activity.l_2(a, 23), a.introAnimation.getDuration());
        }
    }

    // ──────── 卡牌点击：按卡牌所在区域计算移出方向（距离 120） ────────
    private void handleStarClick(View view) {
        TarotDisabuseActivity a = activity;
        // canPickCard is a one-shot gate. The first card tap clears it, so later taps do nothing
        // until it is set true again.
        if (!a.canPickCard) return;
        a.canPickCard = false;
        a.firstCardLayout.setVisibility(View.GONE);
        a.resultContainer.setVisibility(View.VISIBLE);

        // The card's current translation, compared with the activity's radius and arcHeight,
        // decides which branch sets its exit direction.
        float x = view.getTranslationX();
        float y = view.getTranslationY();
        ObjectAnimator sx = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f);
        ObjectAnimator sy = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f);
        ObjectAnimator tx;
        ObjectAnimator ty;

        // A card with no horizontal offset and y within radius moves straight up by 120.
        if (x == 0 && y <= a.radius) {
            tx = ObjectAnimator.ofFloat(view, "translationX", x, x);
            ty = ObjectAnimator.ofFloat(view, "translationY", y, y - 120);
        } else if (x <= a.arcHeight && y <= a.radius + a.arcHeight) {
            float dx = Double.valueOf(x - 120.0 * Math.sin(Math.toRadians((double) (90 - view.getRotation())))).floatValue();
            float dy = Double.valueOf(y - Math.cos(Math.toRadians((double) (90 - view.getRotation()))) * 120.0).floatValue();
            tx = ObjectAnimator.ofFloat(view, "translationX", x, dx);
            ty = ObjectAnimator.ofFloat(view, "translationY", y, dy);
        } else if (x < a.arcHeight * 2 && y <= a.radius + a.arcHeight) {
            float dx = Double.valueOf(x - 120.0 * Math.cos(Math.toRadians((double) (-view.getRotation())))).floatValue();
            float dy = Double.valueOf(120.0 * Math.sin(Math.toRadians((double) (-view.getRotation()))) + y).floatValue();
            tx = ObjectAnimator.ofFloat(view, "translationX", x, dx);
            ty = ObjectAnimator.ofFloat(view, "translationY", y, dy);
        } else {
            tx = ObjectAnimator.ofFloat(view, "translationX", x, x);
            ty = ObjectAnimator.ofFloat(view, "translationY", y, y + 120);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(sx, sy, tx, ty);
        animatorSet.setInterpolator(new LinearInterpolator());
        // All four animators run together over 400 ms at constant speed.
        animatorSet.setDuration(400);
        animatorSet.start();
        animatorSet.addListener(new TarotCardFlipListener(a, view));
    }
}
