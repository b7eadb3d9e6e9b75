package com.sollenix.salvia.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;

import com.sollenix.salvia.R;

/** The spread has settled: the tip asks for a card, and a moment later the cards can be picked. */
public final class TarotDisabuseTextListener extends AnimatorListenerAdapter {
    public final TarotDisabuseActivity activity;

    public TarotDisabuseTextListener(TarotDisabuseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.subtitleText.setText(activity.getResources().getString(R.string.tarot_game_pick_action));
        new Handler().post(new androidx.activity.l_2(this, 24));
    }
}
