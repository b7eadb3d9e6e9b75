/*
 * Runs the tarot card game screen. It plays an intro animation, then moves through numbered stages
 * driven by listeners that read and write its public fields. initData starts the intro and
 * connects the start button and the cut-deck card to the same dispatcher. TarotGameShuffleListener
 * sets stage 1 when the intro ends, and TarotGameMoveListener writes startX and rotateAnim while
 * animating a card. Leaving with the back key, or after a started screen returns RESULT_OK,
 * reports the result to the caller.
 */
package com.sollenix.salvia.ui.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji2.text.n_2;

import com.airbnb.lottie.LottieAnimationView;
import com.sollenix.salvia.R;
import com.sollenix.salvia.api.resp.TarotDetailResp;

import display.DensityUtils;
import app.ui.FlipAnimation;
import click.DispatchClickListener;

public class TarotGameActivity extends BaseActivity {

    public LinearLayout cardContainer;
    public LottieAnimationView shuffleAnim;
    public LottieAnimationView tarotButtonAnim;
    public ImageView cardImage;
    public TextView statusText;
    public TextView titleText;
    public TextView actionText;
    public RelativeLayout startButton;
    public RelativeLayout cardRow;

    public static final int ZERO = 0;
    /**
     * Game step written by the listeners: 1 after the intro, and 3 makes finishWithResult add
     * isSign.
     */
    public int stage;
    /**
     * The card's X translation, saved by TarotGameMoveListener just before it slides the card
     * toward the centre.
     */
    public float startX;
    /**
     * Spin animation created by TarotGameMoveListener once the card reaches the centre, kept here
     * so the activity can reach it.
     */
    public FlipAnimation rotateAnim;
    public TarotDetailResp detailResp;
    public final String imageUrl = "";
    /**
     * Number of leading cards that startCardAnimation shifts on its next pass; it starts at 1 and
     * grows by one each pass.
     */
    public int moveTime = 1;
    /** The "r" extra (where the game was opened from), passed on to the detail screen. */
    public String resultCode;
    /** The tip shown under btn2 once the deck is cut, and its text. */
    public RelativeLayout startTipText;
    public TextView startTipIV;
    public View btn2;
    public LinearLayout btn2LL;
    public TextView tipText;
    public LinearLayout cutLayout;
    public RelativeLayout startLayout;
    public TextView buttonText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tarot_game;
    }

    @Override
    public void initView() {
        cardContainer = findViewById(R.id.card_container);
        shuffleAnim = findViewById(R.id.shuffle_anim);
        tarotButtonAnim = findViewById(R.id.tarot_button_anim);
        cardImage = findViewById(R.id.card_image);
        ImageView btnBack = findViewById(R.id.btn_back);
        statusText = findViewById(R.id.status_text);
        titleText = findViewById(R.id.title_text);
        actionText = findViewById(R.id.action_text);
        startButton = findViewById(R.id.start_button);
        cardRow = findViewById(R.id.card_row);
        startTipText = findViewById(R.id.start_tip);
        startTipIV = findViewById(R.id.start_tip_text);
        btn2 = findViewById(R.id.btn2);
        btn2LL = findViewById(R.id.btn2_ll);
        tipText = findViewById(R.id.tip_text);
        cutLayout = findViewById(R.id.cut_layout);
        startLayout = findViewById(R.id.start_layout);
        buttonText = findViewById(R.id.button_text);
    }

    @Override
    public void initData() {
        resultCode = getIntent().getStringExtra("r");
        shuffleAnim.setAnimation("anim_card_introduction.json");
        shuffleAnim.setImageAssetsFolder("images");
        shuffleAnim.setRepeatCount(ZERO);
        // The intro's end brings the start button (stage 1); the deck is dealt after the shuffle.
        shuffleAnim.addAnimatorListener(new TarotGameShuffleListener(this));
        // The end listener is added before playback starts, so the intro's end is never missed.
        shuffleAnim.playAnimation();
        // Both views use DispatchClickListener mode 10, so taps on either go to the same handler.
        startButton.setOnClickListener(new DispatchClickListener(this, 10));
        // The cut deck's card: tapping it at stage 3 shows the drawn card.
        btn2.setOnClickListener(new DispatchClickListener(this, 10));
    }

    /** Deals the 22 face-down cards into the row once the deck is shuffled. */
    public void initAll() {
        new androidx.activity.l_2(this, 25).run();
    }

    /**
     * Always returns RESULT_OK. The isSign extra is added only at stage 3; for example, backing
     * out at stage 1 returns an intent with no extras.
     */
    public void finishWithResult() {
        Intent intent = new Intent();
        if (stage == 3) {
            intent.putExtra("isSign", true);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    // Shifts the first moveTime cards one step right, then repeats with one more card
    public void startCardAnimation() {
        View child = cardRow.getChildAt(ZERO);
        // Returns at once while the row is empty, for example before the cards are dealt.
        if (child == null) {
            return;
        }
        float cardWidth = child.getWidth();
        // The width left after a 50 dp margin is split into 21 equal steps after subtracting one
        // card. For example, 1080 px left with 120 px cards gives (1080 − 120) / 21 ≈ 45.7 px per
        // step.
        float screenWidth = DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(50f);
        float spacing = (screenWidth - cardWidth) / 21.0f;
        // Recursion stops once moveTime passes the last index. In a row of 22 cards, passes run
        // for moveTime 1 to 21, so card 0 moves 21 steps, card 20 moves one step and card 21 stays
        // put.
        if (moveTime > cardRow.getChildCount() - 1) {
            return;
        }
        for (int i = 0; i < moveTime; i++) {
            final View view = cardRow.getChildAt(i);
            float startX = view.getTranslationX();
            float endX = startX + spacing;
            ObjectAnimator moveAnim = ObjectAnimator.ofFloat(view, "translationX", startX, endX);
            moveAnim.setDuration(80);
            moveAnim.start();
        }
        // The next pass is posted 90 ms later, just after the 80 ms moves finish, so each view's
        // translationX is read once it has settled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                moveTime++;
                startCardAnimation();
            }
        }, 90L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 with RESULT_OK closes this game too and passes the stage result on.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            finishWithResult();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the caller gets RESULT_OK instead of a cancelled result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initListener() {
        // intentionally left blank
    }

}
