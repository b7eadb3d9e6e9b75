/*
 * Runs a tarot draw screen. initView looks up the card, label and animation views. initData builds
 * the source chain, reads style and question from the intent parameters and sizes the card arc in
 * pixels. It also requests the draw from the API and posts a delayed task after 500 ms.
 * BezierEvaluator and CardArcEvaluator turn an animation fraction into a Point. CardArcEvaluator
 * reads radius and arcHeight on every frame, so initData must set both before any card animation
 * starts.
 */
package com.sollenix.salvia.ui.activity;

import android.animation.TypeEvaluator;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.ApiClient;
import display.DensityUtils;
import app.listeners.ClickRouter;
import com.airbnb.lottie.LottieAnimationView;
import com.sollenix.salvia.api.resp.TarotDisabuseResp;
import com.sollenix.salvia.entity.Point;

import org.json.JSONObject;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class TarotDisabuseActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public ImageView deckImage;
    public ImageView closeButton;
    public RelativeLayout fifthCardLayout;
    public TextView firstCardLabel;
    public RelativeLayout firstCardLayout;
    public TextView firstCardText;
    public RelativeLayout fourthCardLayout;
    public LottieAnimationView introAnimation;
    public LottieAnimationView loadingAnimation;
    public LinearLayout resultContainer;
    public RelativeLayout secondCardLayout;
    public TextView secondCardLabel;
    public RelativeLayout startLayout;
    public RelativeLayout thirdCardLayout;
    public TextView thirdCardLabel;
    public TextView titleText;
    public TextView subtitleText;
    public String question;
    public ImageView cardImage;
    public int style = 0;
    public int flipCount = 0;
    /**
     * Half the screen width minus 73 dp, in pixels. It is the radius of the half circle in
     * CardArcEvaluator, so the arc spans twice this value horizontally.
     */
    public float arcHeight;
    public int currentIndex = 0;
    public boolean canPickCard = false;
    /**
     * Pixel length of the straight drop before the arc and the straight rise after it, taken from
     * 150 dp.
     */
    public int radius;
    public String source = "tarot_disabuse";
    public TarotDisabuseResp disabuseResult;
    public int tapCount = 0;
    public ImageView backImage;
    /** Where the drawn card lands on screen (set when the shuffle ends); the spread fans out from there. */
    public int slotX;
    public int slotY;

    @Override
    public final void initView() {
        this.introAnimation = (LottieAnimationView) findViewById(2131361889);
        this.loadingAnimation = (LottieAnimationView) findViewById(2131361888);
        this.backImage = (ImageView) findViewById(2131362421);
        this.cardImage = (ImageView) findViewById(2131362369);
        this.titleText = (TextView) findViewById(2131363185);
        this.firstCardLayout = (RelativeLayout) findViewById(2131362757);
        this.firstCardText = (TextView) findViewById(2131363103);
        this.startLayout = (RelativeLayout) findViewById(2131361854);
        this.secondCardLayout = (RelativeLayout) findViewById(2131361977);
        this.subtitleText = (TextView) findViewById(2131363055);
        this.resultContainer = (LinearLayout) findViewById(2131362715);
        this.thirdCardLayout = (RelativeLayout) findViewById(2131361978);
        this.fourthCardLayout = (RelativeLayout) findViewById(2131361979);
        this.fifthCardLayout = (RelativeLayout) findViewById(2131361980);
        this.firstCardLabel = (TextView) findViewById(2131363073);
        this.secondCardLabel = (TextView) findViewById(2131363074);
        this.thirdCardLabel = (TextView) findViewById(2131363075);
        this.deckImage = (ImageView) findViewById(2131361976);
        this.closeButton = (ImageView) findViewById(2131362372);
        TextView detailText = (TextView) findViewById(2131363078);
    }

    @Override
    public final void initListener() {
        this.startLayout.setOnClickListener(new TarotDisabuseClickListener(this, 0));
        this.closeButton.setOnClickListener(new ClickRouter(this, 15));
    }

    @Override
    public final void initData() {
        if (getIntent().hasExtra("r")) {
            // Both the "r" extra and an "r" in the intent parameters prefix the source, extra
            // first: extra "home" and parameter "push" give "push...home...tarot_disabuse".
            this.source = getIntent().getStringExtra("r") + "..." + this.source;
        }
        JSONObject intentParams = getIntentParams();
        if (intentParams != null) {
            if (intentParams.has("r")) {
                this.source = intentParams.optString("r") + "..." + this.source;
            }
            // Missing keys fall back to style 0 and to optString's default for the question.
            this.style = intentParams.optInt("style", 0);
            this.question = intentParams.optString("q");
        }
        this.radius = DensityUtils.dp2px(150.0f);
        // Example: a screen width of 1080 px and dp2px(73) of 219 px give 540 - 219 = 321 px.
        this.arcHeight = (DensityUtils.getScreenWidth(this) / 2.0f) - DensityUtils.dp2px(73.0f);
        // The request runs on the io scheduler, and the response is delivered to
        // TarotDisabuseResponseHandler on the main thread.
        new ApiClient(0).service.getTarotDisabuse().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TarotDisabuseResponseHandler(this));
        this.titleText.setText(getResources().getString(2131951834));
        this.introAnimation.setAnimation("anim_card_introduction.json");
        this.introAnimation.setImageAssetsFolder("images");
        // A repeat count of 0 makes the intro play once.
        this.introAnimation.setRepeatCount(0);
        // This Handler is bound to the looper of the thread running initData, and the task runs
        // there 500 ms later.
        new Handler().postDelayed(new androidx.emoji2.text.n_2(this, 21), 500L);
    }

    @Override
    public final int getLayoutId() {
        return 2131558449;
    }

    /** Quadratic Bézier curve from the start point to the end point through a control point. */
    public static final class BezierEvaluator implements TypeEvaluator {
        public final Point control;

        public BezierEvaluator(Point point) {
            this.control = point;
        }

        @Override // android.animation.TypeEvaluator
        public final Object evaluate(float t, Object startValue, Object endValue) {
            // Computes (1-t)²·start + 2t(1-t)·control + t²·end on each axis and truncates the
            // result to int. Example: start (0,0), control (100,200) and end (200,0) at t = 0.5
            // give x = 0 + 50 + 50 = 100 and y = 0 + 100 + 0 = 100.
            Point startPoint = (Point) startValue;
            Point endPoint = (Point) endValue;
            Log.e("MainActivity", "t:" + t);
            float oneMinusT = 1.0f - t;
            float oneMinusTSquared = oneMinusT * oneMinusT;
            float startX = startPoint.x * oneMinusTSquared;
            float controlWeight = 2.0f * t * oneMinusT;
            float partialX = this.control.x * controlWeight + startX;
            float tSquared = t * t;
            int x = (int) (endPoint.x * tSquared + partialX);
            float startY = oneMinusTSquared * startPoint.y;
            float partialY = controlWeight * this.control.y + startY;
            int y = (int) (tSquared * endPoint.y + partialY);
            return new Point(x, y);
        }
    }

    /** Moves a card down, around a half circle and back up, delayed by its index. */
    public final class CardArcEvaluator implements TypeEvaluator {
        public final int staggerIndex;

        public CardArcEvaluator(int staggerIndex) {
            this.staggerIndex = staggerIndex;
        }

        @Override // android.animation.TypeEvaluator
        public final Object evaluate(float fraction, Object startValue, Object endValue) {
            Point startPos = (Point) startValue;
            Point endPos = (Point) endValue;
            // Each index subtracts one more fixed step, so card 3 starts three steps after card 0.
            // Until its shifted fraction rises above zero, the card sits at (0, 0) with an angle
            // of 0.
            float actualFraction = fraction - (this.staggerIndex * 0.012987013f);
            float x = 0.0f;
            Point currentPos;
            if (actualFraction <= 0.0f) {
                currentPos = new Point(0.0f, 0.0f, 0.0f);
            } else {
                float y;
                float degrees;
                // Up to 0.3 the card drops straight down from 0, reaching y = radius exactly at
                // 0.3.
                if (((double) actualFraction) <= 0.3d) {
                    y = (TarotDisabuseActivity.this.radius / 0.3f) * actualFraction;
                    degrees = 0.0f;
                } else if (((double) actualFraction) > 0.3d && ((double) actualFraction) <= 0.5d) {
                    // x grows with the square of the time past 0.3 and reaches arcHeight at 0.5. y
                    // lies on a circle of radius arcHeight centred at (arcHeight, radius), and the
                    // angle climbs to 90. Example with arcHeight 321 and radius 450 at 0.4: x =
                    // 80.25, y ≈ 212.3 + 450 = 662.3, angle 45.
                    x = Double.valueOf(Math.pow(actualFraction - 0.3f, 2.0d) * (TarotDisabuseActivity.this.arcHeight / 0.04f)).floatValue();
                    y = Double.valueOf(Math.sqrt(TarotDisabuseActivity.this.arcHeight * 2.0f * x - Math.pow(x, 2.0d))).floatValue() + TarotDisabuseActivity.this.radius;
                    degrees = (actualFraction - 0.3f) * 450.0f;
                } else if (((double) actualFraction) > 0.5d && ((double) actualFraction) <= 0.7d) {
                    // Mirror of the previous leg: x eases from arcHeight to twice arcHeight at
                    // 0.7, while y returns to radius and the angle reaches 180.
                    x = (TarotDisabuseActivity.this.arcHeight * 2.0f) - Double.valueOf(Math.pow(0.7d - ((double) actualFraction), 2.0d) * (TarotDisabuseActivity.this.arcHeight / 0.04f)).floatValue();
                    y = Double.valueOf(Math.sqrt(TarotDisabuseActivity.this.arcHeight * 2.0f * x - Math.pow(x, 2.0d))).floatValue() + TarotDisabuseActivity.this.radius;
                    degrees = (actualFraction - 0.3f) * 450.0f;
                } else {
                    // After 0.7 the card rises straight from radius back to 0 at x = 2·arcHeight,
                    // keeping the 180 angle.
                    x = TarotDisabuseActivity.this.arcHeight * 2.0f;
                    y = (1.0f - actualFraction) * (TarotDisabuseActivity.this.radius / 0.3f);
                    degrees = 180.0f;
                }
                currentPos = new Point(x, y, degrees);
            }
            return currentPos;
        }
    }
}
