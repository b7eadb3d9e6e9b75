/*
 * Runs when a TarotDisabuseActivity animation ends. It shows the start layout, sets the subtitle
 * text and back image, and starts the button animation looping. It also loads the card-washing
 * animation into introAnimation without playing it. Start, cancel and repeat events are ignored.
 */
package com.sollenix.salvia.ui.activity;

import android.animation.Animator;
import android.view.View;

/**
 * TarotDisabuseActivity 动画结束后的回调：显示开始区、设置文字与图标，
 * 循环播放按钮动画，并为洗牌动画加载资源。
 */
public final class TarotDisabuseAnimationListener implements Animator.AnimatorListener {

    public final TarotDisabuseActivity activity;

    public TarotDisabuseAnimationListener(TarotDisabuseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        TarotDisabuseActivity a = activity;
        a.startLayout.setVisibility(View.VISIBLE);
        a.subtitleText.setText(a.getResources().getString(2131952479));
        a.backImage.setImageResource(2131231701);

        a.loadingAnimation.setAnimation("anim_btn_tarot.json");
        a.loadingAnimation.setImageAssetsFolder("images");
        // A repeat count of -1 loops the button animation without end.
        a.loadingAnimation.setRepeatCount(-1);
        a.loadingAnimation.playAnimation();

        // introAnimation is only prepared here; handleBottomClick in TarotDisabuseClickListener
        // plays it once a result exists.
        a.introAnimation.setAnimation("anim_wash_card.json");
        a.introAnimation.setImageAssetsFolder("images");
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
