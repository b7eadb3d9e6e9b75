package com.sollenix.salvia.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sollenix.salvia.api.resp.TarotDetailResp;

import display.DensityUtils;

/**
 * A picked card has left the spread: it turns face up in the next result slot (past, present,
 * future) with its name below, and a tap on it tells what it stands for there. The third card hands
 * the reading to TarotAskActivity.
 */
public final class TarotCardFlipListener extends AnimatorListenerAdapter {
    public final TarotDisabuseActivity activity;
    public final View view;

    public TarotCardFlipListener(TarotDisabuseActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        TarotDisabuseActivity a = activity;
        int index = a.flipCount;
        if (index >= 3 || index >= a.disabuseResult.getItems().size()) return;
        TarotDetailResp card = a.disabuseResult.getItems().get(index);
        RelativeLayout slot = index == 0 ? a.secondCardLayout : index == 1 ? a.thirdCardLayout : a.fourthCardLayout;
        TextView label = index == 0 ? a.firstCardLabel : index == 1 ? a.secondCardLabel : a.thirdCardLabel;
        view.setVisibility(View.GONE);
        slot.setVisibility(View.VISIBLE);
        ImageView face = new ImageView(a);
        face.setTag(index);
        slot.addView(face, new RelativeLayout.LayoutParams(DensityUtils.dp2px(72.0f), DensityUtils.dp2px(120.0f)));
        Glide.with(a).load(card.getImage()).into(face);
        label.setText(card.getName());
        label.bringToFront();
        face.setOnClickListener(new ActionClickListener(this, 0, face, card.getName()));
        a.flipCount++;
        if (a.flipCount < 3) {
            // The next card may be picked.
            a.canPickCard = true;
            return;
        }
        Intent intent = new Intent(a, TarotAskActivity.class);
        intent.putExtra("r", a.source);
        intent.putExtra("q", a.question);
        intent.putExtra("tarotDisabuse", a.disabuseResult);
        a.startActivity(intent);
    }
}
