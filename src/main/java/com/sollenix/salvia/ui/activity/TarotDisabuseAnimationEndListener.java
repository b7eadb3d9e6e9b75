/*
 * Replaces the landed card and the deck with 22 new card backs added to their shared parent, each
 * moved by its own 2 s ValueAnimator, and chains the tip step onto the animator of the final card
 * only.
 */
package com.sollenix.salvia.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sollenix.salvia.R;
import com.sollenix.salvia.entity.Point;

import display.DensityUtils;

/**
 * The drawn card has landed on its slot: the 22 cards of the deck fan out from there along the arc
 * of CardArcEvaluator, each a step later than the one before, and can be tapped
 * (TarotDisabuseClickListener mode 1) once the last has settled (TarotDisabuseTextListener).
 */
public final class TarotDisabuseAnimationEndListener extends AnimatorListenerAdapter {
    public final TarotDisabuseActivity activity;

    public TarotDisabuseAnimationEndListener(TarotDisabuseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        TarotDisabuseActivity a = activity;
        a.cardImage.setVisibility(View.GONE);
        a.deckImage.setVisibility(View.GONE);
        // The cards go into the same parent as cardImage; its screen origin turns the slot's
        // screen position into margins inside it.
        ViewGroup root = (ViewGroup) a.cardImage.getParent();
        int[] origin = new int[2];
        root.getLocationOnScreen(origin);
        ValueAnimator last = null;
        for (int i = 0; i < 22; i++) {
            final ImageView card = new ImageView(a);
            card.setImageResource(R.drawable.tarot_card_back);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(45.0f), DensityUtils.dp2px(78.0f));
            // Example: slotX 300 with the parent at screen x 20 gives a leftMargin of 280, so
            // every card starts on the slot.
            params.leftMargin = a.slotX - origin[0];
            params.topMargin = a.slotY - origin[1];
            root.addView(card, params);
            card.setOnClickListener(new TarotDisabuseClickListener(a, 1));
            // Both end values are the origin point, so the motion comes from the evaluator built
            // with index i, applied as translation and rotation on top of the slot margins.
            ValueAnimator fan = ValueAnimator.ofObject(a.new CardArcEvaluator(i), new Point(0.0f, 0.0f), new Point(0.0f, 0.0f));
            fan.addUpdateListener(update -> {
                Point point = (Point) update.getAnimatedValue();
                card.setTranslationX(point.x);
                card.setTranslationY(point.y);
                card.setRotation(point.degrees);
            });
            fan.setDuration(2000L);
            fan.start();
            last = fan;
        }
        // The loop always runs, so last is the 22nd card's animator; one listener means the tip is
        // set once, not 22 times.
        last.addListener(new TarotDisabuseTextListener(a));
    }
}
