/*
 * Runs when a card's reveal animation ends on the tarot divination screen. It hides and resets the
 * shared flip image, shows the revealed card's name label, advances the activity's currentIndex
 * and replaces the card's click handler. When every entry in imageBeans has been revealed, it
 * shows the result.
 */
package com.sollenix.salvia.ui.activity;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollenix.salvia.R;
import com.sollenix.salvia.api.resp.QiniuUploadResp;

import app.listeners.MultiClickListener;

public final class TarotDivineCardRevealListener implements Animator.AnimatorListener {

    public final TarotDivineGameActivity activity;
    public final ImageView view;
    public final QiniuUploadResp resp;
    public final TextView nameView;
    public final RelativeLayout.LayoutParams params;

    public TarotDivineCardRevealListener(TarotDivineGameActivity activity, ImageView view, QiniuUploadResp resp, TextView nameView, RelativeLayout.LayoutParams params) {
        this.activity = activity;
        this.view = view;
        this.resp = resp;
        this.nameView = nameView;
        this.params = params;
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
        activity.cardImage.setVisibility(View.GONE);
        // Resetting to the card back prepares the shared image for the next card's flip.
        activity.cardImage.setImageResource(R.drawable.tarot_card_back);
        activity.canFlip = true;

        // Labels are found by the tag "tv_name_" plus the index, so currentIndex must still point
        // at the revealed card here and be incremented only afterwards. For example, index 2 shows
        // tv_name_2 and then becomes 3.
        TextView nameTextView = activity.resultLayout.findViewWithTag("tv_name_" + activity.currentIndex);
        nameTextView.setVisibility(View.VISIBLE);
        activity.currentIndex++;
        view.setOnClickListener(new MultiClickListener(this, resp, nameView, params, 1));

        // With three cards, the third reveal moves currentIndex to 3, which equals the size, so
        // the result appears.
        if (activity.currentIndex == activity.imageBeans.size()) {
            activity.showResult();
        }
        // The activity's reference to the revealed card's bitmap is dropped.
        activity.cardBitmap = null;
    }

}
