/*
 * Runs a tarot spread. initData reads the slot layout (ImageBean list), the question, its id, the
 * analysis text and a source tag from the Intent or a deep link, then requests the reading sized
 * by the slot count. The static showCardDeck builds a row of 22 face-down cards and one slot per
 * ImageBean, then drops the drawn card in. onCardClicked carries that card to the slot at
 * currentIndex, and startFlip with FlipAnimatorListener spins it until cardBitmap is set.
 * showResult appends the explanation and the bottom buttons, and loadTarotCards composes a share
 * image off screen.
 */
package com.sollenix.salvia.ui.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.gson.JsonObject;
import com.qiniu.android.utils.LogUtil;
import com.sollenix.salvia.R;
import com.sollenix.salvia.api.resp.QiniuUploadResp;
import com.sollenix.salvia.api.resp.TarotDisabuseResp;
import com.sollenix.salvia.entity.ImageBean;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONObject;

import app.api.ApiClient;
import app.api.ApiException;
import app.api.BaseObserver;
import click.DispatchClickListener;
import app.dispatch.TaskRunnable;
import app.listeners.ClickRouter2;
import app.listeners.SwitchClickListener;
import app.listeners.ViewClickDispatcher;
import mainthread.MainThreadScheduler;
import app.rx.IoScheduler;
import display.DensityUtils;

/**
 * 塔罗牌游戏界面
 */
public class TarotDivineGameActivity extends BaseActivity {

    public RelativeLayout cardDeckLayout; // 牌堆布局
    public ImageView cardImage; // 卡牌图片（当前抽中的）
    public RelativeLayout shuffleLayout; // 洗牌提示布局
    public TextView hintText, tipText; // 提示文字
    public RelativeLayout resultLayout; // 牌面展示区
    public Button startButton; // 开始按钮
    public HorizontalScrollView cardScrollView;
    public RequestManager glideManager;

    /**
     * Index of the slot being filled. It indexes both imageBeans and disabuseResp.getImages() and
     * matches the "iv"/"tv" tag suffixes that showCardDeck gives each slot.
     */
    public int currentIndex = 0; // 已翻面的位置

    /**
     * Must be set before showCardDeck runs, because that method reads its item list without a null
     * check. FlipAnimatorListener treats null as the end of the game and shows the result.
     */
    public TarotDisabuseResp disabuseResp; // 解析结果
    public ArrayList<ImageBean> imageBeans;
    public String title; // 求测内容，没有为空
    public int categoryId; // 求测id
    public String content; // 求测分析
    public LinearLayout contentLayout;

    public boolean canFlip = true; // 是否可以翻卡
    /**
     * initData prefixes the caller's source, so a referrer "home" yields "home...paizhenGame".
     */
    public String gameTag = "paizhenGame"; // 塔罗牌游戏-来源页面标记，"..."为分割符

    public ImageView shareImage;
    public TextView titleText;

    public TextView shareText, saveText; // 分享、保存
    public View divider;
    public Button retryButton;
    public LinearLayout bottomLayout; // 底部按钮
    public TextView tagText, hintTitleText;
    /**
     * Stays null while the drawn card spins; once it is set, the next flip end shows it and stops
     * the spin.
     */
    public Bitmap cardBitmap = null; // 抽中的卡牌图
    public LottieAnimationView loadingAnimation, sparkleAnimation;
    public LinearLayout actionLayout;
    /**
     * Read and cleared by FlipAnimatorListener, which on true stops the spin and posts a delayed
     * task instead of revealing a card.
     */
    public boolean restartFlag = false; // 重新开始求测
    /**
     * Running bottom edge, in px, of the content in resultLayout. showCardDeck raises it to the
     * lowest slot label plus 20dp, showResult adds the title and analysis blocks, and
     * resultLayout's height follows it.
     */
    public float contentHeight = 0;
    public String shareUrl; // 分享链接

    /**
     * Copy of contentHeight taken right after the slots are placed, before showResult adds to it.
     * loadTarotCards measures resultLayout at this height so the share snapshot holds only the
     * spread.
     */
    public float layoutHeight = 0;

    public static final int DEFAULT_CODE = 0;
    public int mode; // 模式，为3时返回结果带上isSign

    @Override
    public final void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(code, permissions, grantResults);
        // Continues only for request code 1 with WRITE_EXTERNAL_STORAGE first, reading only the
        // first grant result. A denial of that request shows the no-permission toast.
        if (code == 1 && permissions.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadTarotCards();
            } else {
                showToast(getResources().getString(R.string.no_permission));
            }
        }
    }

    /**
     * Expects initView to have bound contentLayout and titleText. Reads the spread and the
     * question from the Intent, works out gameTag, then asks for the reading.
     */
    @Override
    public final void initData() {
        contentLayout.setVisibility(View.GONE);
        glideManager = Glide.with(this);
        if (getIntent() != null) {
            // May be null when there is no "divine" extra. It is replaced by an empty list further
            // down so every later size() call works, and an empty list sends onCardClicked down
            // its no-slot branch.
            imageBeans = (ArrayList<ImageBean>) getIntent().getSerializableExtra("divine");
            title = getIntent().getStringExtra("title");
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            }
            categoryId = getIntent().getIntExtra("cid", 0);
            content = getIntent().getStringExtra("content");
            // Set to empty when absent, so showResult always has a string to display.
            if (content == null) {
                content = "";
            }
            String referrer = getIntent().getStringExtra("r");
            if (referrer != null) {
                gameTag = referrer + "..." + gameTag;
            }

            // Runs only when the caller gave no "r" extra. For a deep link, an "r" inside the JSON
            // of the "intent" query parameter wins, otherwise the plain "r" query parameter is
            // used. A missing or non-JSON "intent" value throws into the catch, which falls back
            // to that plain parameter. For example, intent={"r":"web"} gives "web...paizhenGame".
            if (referrer == null) {
                // 判断是从网页跳过来的
                Uri uri = getIntent().getData();
                if (uri != null) {
                    String type = uri.getQueryParameter("intent");
                    try {
                        JSONObject valjo = new JSONObject(type);
                        if (valjo.has("r")) {
                            gameTag = valjo.optString("r") + "..." + gameTag;
                        } else {
                            if (uri.getQueryParameter("r") != null) {
                                gameTag = uri.getQueryParameter("r") + "..." + gameTag;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (uri.getQueryParameter("r") != null) {
                            gameTag = uri.getQueryParameter("r") + "..." + gameTag;
                        }
                    }
                }
            }
        }
        if(imageBeans == null) {
            imageBeans = new ArrayList<>();
        }

        // 查询解析
        ApiClient apiClient = new ApiClient(0);
        // Requests the reading for as many cards as there are slots, zero for an empty list. The
        // call runs on the IO scheduler and delivers on the main thread to
        // TarotDivineDataCallback, which is given this activity.
        apiClient.service.getTarotDisabuse(imageBeans.size())
                .subscribeOn(IoScheduler.io)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new TarotDivineDataCallback(this));
    }

    /**
     * Static and takes the activity explicitly; expects disabuseResp and imageBeans to be set.
     * Clears the deck row, builds 22 clickable card backs, lays out the spread's slots with their
     * labels, fixes contentHeight and layoutHeight, then drops the drawn card in with a bounce.
     */
    public static void showCardDeck(TarotDivineGameActivity activity) {
        activity.hintText.setVisibility(View.GONE);
        activity.shuffleLayout.setVisibility(View.GONE);
        activity.tipText.setVisibility(View.GONE);
        activity.loadingAnimation.setVisibility(View.GONE);
        activity.hintText.setText(Html.fromHtml(activity.getResources().getString(R.string.divine_tip2)));
        // Overwrites the text set just above. hintText keeps divine_content_1 with the slot count,
        // for example 3 for a three-card spread.
        activity.hintText.setText(String.format(activity.getResources().getString(R.string.divine_content_1), activity.imageBeans.size()));

        // Emptied first, so calling this again rebuilds the 22 cards rather than adding more.
        activity.cardDeckLayout.removeAllViews();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.cardDeckLayout.getLayoutParams();
        // Left margin that centres one 45dp card. On a 1080 px screen where 45dp is 135 px, (1080
        // − 135) / 2 = 472 px.
        params.leftMargin = (DensityUtils.getScreenWidth(activity) - DensityUtils.dp2px(45)) / 2;
        //设置牌堆
        for (int i = 0; i < 22; i++) {
            // Card backs get ids 0 to 21 and the same kind of click listener. Each one widens the
            // row by 55dp (the card plus a 10dp gap) on top of the width the row already had.
            ImageView temp = new ImageView(activity);
            temp.setId(i);
            temp.setImageResource(R.drawable.icon_tarot_card_back_x);
            activity.cardDeckLayout.addView(temp);

            // Read after addView so the parent has already supplied its own
            // RelativeLayout.LayoutParams; a view that was never added returns null here.
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) temp.getLayoutParams();
            params2.width = DensityUtils.dp2px(45);
            params2.height = DensityUtils.dp2px(78);

            params.width += (params2.width + DensityUtils.dp2px(10));

            temp.setOnClickListener(new DispatchClickListener(activity,9));

        }

        // 卡位: the spread's slots in resultLayout, placed by their ImageBean (x, y and width as
        // fractions of the screen width, height by the aspect ratio), each with its number and the
        // name of its card, shown once revealed. Their bottom is the card area's height.
        int screenWidth = DensityUtils.getScreenWidth(activity);
        // Made visible before the slots are added. Each slot is an ImageView plus a number label
        // and a name label, all placed absolutely with setX/setY.
        activity.resultLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < activity.imageBeans.size(); i++) {
            ImageBean bean = activity.imageBeans.get(i);
            ImageView slot = new ImageView(activity);
            // onCardClicked looks up the slot image and its number label by these "iv" and "tv"
            // tags with index i.
            slot.setTag("iv" + i);
            slot.setImageResource(R.drawable.tarot_card_back);
            // Sizes are fractions of the screen width: a width_screen_ratio of 0.2 on a 1080 px
            // screen gives 216 px, and an aspect_ratio of 1.7 makes it 367 px tall. y is also
            // scaled by the width, so a y of 0.1 places the slot 108 px down.
            int width = (int) (bean.getWidth_screen_ratio() * screenWidth);
            activity.resultLayout.addView(slot, new RelativeLayout.LayoutParams(width, (int) (width * bean.getAspect_ratio())));
            slot.setX((float) (bean.getX() * screenWidth));
            slot.setY((float) (bean.getY() * screenWidth));
            TextView number = new TextView(activity);
            number.setTag("tv" + i);
            number.setText(String.valueOf(bean.getIndex()));
            number.setTextColor(ContextCompat.getColor(activity, R.color.white));
            number.setX(slot.getX());
            number.setY(slot.getY());
            activity.resultLayout.addView(number);
            TextView name = new TextView(activity);
            name.setTag("tv_name_" + i);
            name.setVisibility(View.GONE);
            name.setTextColor(ContextCompat.getColor(activity, R.color.white));
            // A slot with no matching item in the reading keeps an empty, hidden name label.
            if (i < activity.disabuseResp.getItems().size()) {
                name.setText(activity.disabuseResp.getItems().get(i).getName());
            }
            name.setX(slot.getX());
            name.setY(slot.getY() + slot.getLayoutParams().height);
            activity.resultLayout.addView(name);
            // Label top plus 20dp: continuing the example, 108 + 367 = 475, plus 60 px gives 535.
            // Taking the max lets the lowest label decide the height, and because the field is not
            // reset here it never shrinks.
            activity.contentHeight = Math.max(activity.contentHeight, name.getY() + DensityUtils.dp2px(20));
        }
        // Snapshot taken before showResult adds to contentHeight; loadTarotCards relies on it.
        activity.layoutHeight = activity.contentHeight;
        activity.resultLayout.getLayoutParams().height = Math.round(activity.contentHeight);

        // 发牌动画
        float x = (DensityUtils.getScreenWidth(activity) - DensityUtils.dp2px(45)) / 2.0f;
        float y = (DensityUtils.getScreenHeight(activity) - activity.hintText.getX() - DensityUtils.dp2px(78)) / 2 - DensityUtils.dp2px(100);
        activity.cardImage.setVisibility(View.VISIBLE);
        activity.cardImage.getLayoutParams().width = DensityUtils.dp2px(45);
        activity.cardImage.getLayoutParams().height = DensityUtils.dp2px(78);
        activity.cardImage.setX(x);
        activity.cardImage.setY(y);
        // Drops the drawn card from its start height to the card row's y over 1 s with a bounce.
        // DelayedAnimatorListener is told when it lands.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(activity.cardImage, "translationY",
                y, activity.cardScrollView.getY());
        animator2.setInterpolator(new BounceInterpolator());
        animator2.addListener(new DelayedAnimatorListener(activity));
        animator2.setDuration(1000).start();
    }

    /**
     * Static click handler for a deck card; v is the view that gets animated. With no slots, each
     * click puts the current card image in a new view under the hint text; otherwise v moves onto
     * the slot at currentIndex. Both paths index disabuseResp.getImages() with currentIndex, so
     * the reading must already be loaded.
     */
    public static void onCardClicked(TarotDivineGameActivity activity, View v) {
        float x = 0f, y = 0f;

        // 没有卡位时直接在提示文字下方展示翻开的牌
        if (activity.imageBeans.size() == 0) {
            ImageView imageView = new ImageView(activity);
            RelativeLayout.LayoutParams resultParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            resultParams.width = DensityUtils.dp2px(45);
            resultParams.height = DensityUtils.dp2px(78);
            x = (DensityUtils.getScreenWidth(activity) - DensityUtils.dp2px(45)) / 2.0f;
            y = activity.hintText.getY() + activity.hintText.getLayoutParams().height + DensityUtils.dp2px(20);
            imageView.setX(x);
            imageView.setY(y);
            activity.resultLayout.addView(imageView, resultParams);
            // Needs an image at currentIndex in the reading; get() throws otherwise.
            QiniuUploadResp imageBean = activity.disabuseResp.getImages().get(activity.currentIndex);
            activity.glideManager.load(imageBean.getUrl())
                    .centerCrop().into(imageView);
            ObjectAnimator objectAnimator =
                    ObjectAnimator.ofFloat(v, "translationX", imageView.getTranslationX() - resultParams.width);
            ObjectAnimator objectAnimator2 =
                    ObjectAnimator.ofFloat(v, "translationY", imageView.getTranslationY() - resultParams.height);
            // Both scale factors compare the new view with cardImage. Both are 45dp × 78dp after
            // showCardDeck, so the card keeps a scale of 1.
            ObjectAnimator objectAnimator3 =
                    ObjectAnimator.ofFloat(v, "scaleX", 1.0f, (float) resultParams.width * 1.0f / (float) activity.cardImage.getLayoutParams().width);
            ObjectAnimator objectAnimator4 =
                    ObjectAnimator.ofFloat(v, "scaleY", 1.0f, (float) resultParams.height * 1.0f / (float) activity.cardImage.getLayoutParams().height);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(objectAnimator, objectAnimator2, objectAnimator3, objectAnimator4);
            animatorSet.setDuration(800);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.start();
            // Added right after start(); the set finishes on a later frame, so
            // TarotDivineFlipListener still receives its end.
            animatorSet.addListener(new TarotDivineFlipListener(activity, imageView));
        } else if (activity.currentIndex < activity.imageBeans.size() &&
                activity.currentIndex < activity.disabuseResp.getImages().size()) {

            if (activity.disabuseResp != null) {
                QiniuUploadResp responseData = activity.disabuseResp.getImages().get(activity.currentIndex);
                ImageView imageView = activity.resultLayout.findViewWithTag("iv" + activity.currentIndex);
                RelativeLayout.LayoutParams resultParams = (RelativeLayout.LayoutParams) imageView
                        .getLayoutParams();
                final TextView textView = activity.resultLayout
                        .findViewWithTag("tv" + activity.currentIndex);
                // Centres v in the slot: a 216 px slot at x 108 with a 135 px card gives 108 +
                // (216 − 135) / 2 = 148.5.
                x = imageView.getX() + (resultParams.width - v.getLayoutParams().width) / 2.0f;
                y = imageView.getY() + (resultParams.height - v.getLayoutParams().height) / 2.0f;
                ObjectAnimator objectAnimator =
                        ObjectAnimator.ofFloat(v, "translationX", x);
                ObjectAnimator objectAnimator2 =
                        ObjectAnimator.ofFloat(v, "translationY", y);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(objectAnimator, objectAnimator2);
                animatorSet.setDuration(800);
                // Fires 700 ms after the click, 100 ms before the 800 ms move ends, with the slot
                // view and its image data.
                new Handler().postDelayed(new TaskRunnable(activity, 12, imageView, responseData), 700);
                animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                animatorSet.start();
                // 监听动画结束
                animatorSet.addListener(
                        new TarotDivineCardRevealListener(activity, imageView, responseData, textView, resultParams));

            }
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_tarot_game;
    }

    /**
     * Binds the layout's views to the fields. initData reads contentLayout and titleText, so this
     * must run before it.
     */
    @Override
    public final void initView() {
        contentLayout = findViewById(R.id.content_layout);
        loadingAnimation = findViewById(R.id.loading_layout);
        sparkleAnimation = findViewById(R.id.sparkle_animation);
        cardImage = findViewById(R.id.card_image);
        ImageView imageView = findViewById(R.id.tarotgame_image);
        hintText = findViewById(R.id.hint_text);
        shuffleLayout = findViewById(R.id.shuffle_layout);
        tipText = findViewById(R.id.tip_text);
        cardDeckLayout = findViewById(R.id.card_deck_layout);
        cardScrollView = findViewById(R.id.card_scroll_view);
        resultLayout = findViewById(R.id.result_layout);
        startButton = findViewById(R.id.restart);
        shareImage = findViewById(R.id.tarotgame_share_image);
        titleText = findViewById(R.id.tarot_title);
        RelativeLayout shareLayout = findViewById(R.id.tarotgame_share_layout);
        divider = findViewById(R.id.divider);
        retryButton = findViewById(R.id.redivine);
        bottomLayout = findViewById(R.id.tarotgame_bottom_layout);
        tagText = findViewById(R.id.tarot_question_tag);
        hintTitleText = findViewById(R.id.hint_title_text);
        actionLayout = findViewById(R.id.action_layout);
        shareText = findViewById(R.id.shareText);
        saveText = findViewById(R.id.saveText);
    }

    @Override
    public final void initListener() {
        // 去分享
        shareImage.setOnClickListener(
                new SwitchClickListener(this, 12));

    }

    /**
     * Starts one half-turn of v from 0° to 180° over 600 ms at a constant rate. The repeat count
     * stays at its default of zero, so each animator plays once. The continuous spin comes from
     * FlipAnimatorListener calling this again at each end, and the same Timer is passed along so
     * the listener can cancel it when the spin stops.
     */
    public final void startFlip(View v, Timer timer) {
        // 从左往右翻转
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "rotationY", 0f, 180f);
        animator.setDuration(600);
        // 循环模式
        animator.setRepeatMode(ValueAnimator.RESTART);
        // 插值器
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new FlipAnimatorListener(v, this, timer));
        animator.start();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // glideManager is set only in initData; the catch absorbs the NullPointerException if that
        // never ran.
        try {
            glideManager.onDestroy();
            glideManager = null;
        } catch (Exception ignored) {

        }

    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes with RESULT_OK, adds isSign=true only in mode 3, and consumes the
        // key; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            if(mode == 3){
                intent.putExtra("isSign", true);
            }
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fetches the "tarot_cards" config. If it carries an "img" URL and no shareUrl is set, it
     * composes a 1080 px share card off screen: an optional question banner, a snapshot of the
     * spread, a divider and a QR block with captions. Glide then loads that URL into
     * SaveImageTarget along with the QR view and the composed layout. When a shareUrl is set, only
     * a toast is shown.
     */
    public final void loadTarotCards() {
        ApiClient apiClient = new ApiClient(0);
        apiClient
                .service
                .getConfig("tarot_cards")
                .subscribeOn(IoScheduler.io)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public final void onStart() {
                    }

                    @Override
                    public final void onSuccess(Object t) {
                        // The response can arrive after the user has left, so building views is
                        // skipped then.
                        if (isFinishing()) {
                            return;
                        }
                        // The config body is cast to a Gson JsonObject; any other type throws
                        // here.
                        JsonObject o = (JsonObject) t;
                        if (o != null && o.get("img") != null) {
                            String url = o.get("img").getAsString();
                            if (TextUtils.isEmpty(shareUrl)) {
                                // 分享链接为空，生成结果截图+二维码
                                RelativeLayout resultView = new RelativeLayout(TarotDivineGameActivity.this);
                                // A fixed 1080 px width that does not depend on the device screen,
                                // so the composed image has the same width on every device.
                                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(1080, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                resultView.setLayoutParams(params);
                                resultView.setBackground(ContextCompat.getDrawable(TarotDivineGameActivity.this, R.drawable.tarot_result_bg));
                                // 内容部分
                                LinearLayout contentLayout = new LinearLayout(TarotDivineGameActivity.this);
                                contentLayout.setOrientation(LinearLayout.VERTICAL);
                                contentLayout.setBackgroundColor(ContextCompat.getColor(TarotDivineGameActivity.this, R.color.white));
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT
                                );
                                layoutParams.leftMargin = layoutParams.rightMargin = DensityUtils.dp2px(15);
                                layoutParams.topMargin = DensityUtils.dp2px(45);
                                contentLayout.setLayoutParams(layoutParams);
                                resultView.addView(contentLayout);
                                if (!TextUtils.isEmpty(title)) {
                                    // 有问题，添加标题
                                    TextView tempTextView = new TextView(TarotDivineGameActivity.this);
                                    tempTextView.setBackgroundColor(ContextCompat.getColor(TarotDivineGameActivity.this, R.color.hint_color));
                                    tempTextView.setText(title);
                                    tempTextView.setGravity(Gravity.CENTER);
                                    tempTextView.setTextColor(ContextCompat.getColor(TarotDivineGameActivity.this, R.color.white));
                                    tempTextView.setTextSize(20);
                                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(60));
                                    textViewParams.topMargin = textViewParams.leftMargin = textViewParams.rightMargin = DensityUtils.dp2px(5);
                                    // The −50dp bottom margin pulls the next child, the spread
                                    // snapshot, up over all but 10dp of this 60dp banner.
                                    textViewParams.bottomMargin = DensityUtils.dp2px(-50);
                                    tempTextView.setLayoutParams(textViewParams);
                                    contentLayout.addView(tempTextView);
                                }

                                // 绘制解析部分
                                if (resultLayout.findViewWithTag("title") != null)
                                    resultLayout.findViewWithTag("title").setVisibility(View.GONE);
                                if (resultLayout.findViewWithTag("content") != null)
                                    resultLayout.findViewWithTag("content").setVisibility(View.GONE);
                                // 测量高度
                                resultLayout.measure(
                                        View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                                        View.MeasureSpec.makeMeasureSpec((int) layoutHeight, View.MeasureSpec.EXACTLY)
                                );
                                resultLayout.layout(0, 0, resultLayout.getMeasuredWidth(), resultLayout.getMeasuredHeight());
                                // 生成新的位图
                                resultLayout.buildDrawingCache();
                                // The drawing cache belongs to resultLayout; the ImageView below
                                // shows it scaled to fit a box 400dp high.
                                Bitmap resultBitmap = resultLayout.getDrawingCache();
                                ImageView tempImageView = new ImageView(TarotDivineGameActivity.this);
                                tempImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                tempImageView.setImageBitmap(resultBitmap);
                                tempImageView.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        DensityUtils.dp2px(400)
                                ));
                                contentLayout.addView(tempImageView);
                                // 分隔线
                                View temp = new View(TarotDivineGameActivity.this);
                                temp.setBackgroundColor(ContextCompat.getColor(TarotDivineGameActivity.this, R.color.hint_color));
                                LinearLayout.LayoutParams tempParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(1));
                                tempParams.topMargin = tempParams.bottomMargin = DensityUtils.dp2px(20);
                                temp.setLayoutParams(tempParams);
                                contentLayout.addView(temp);
                                // 二维码+二维码说明
                                RelativeLayout rqcdesLayout = new RelativeLayout(TarotDivineGameActivity.this);
                                LinearLayout.LayoutParams rqcdesLayoutParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        DensityUtils.dp2px(70)
                                );
                                rqcdesLayoutParams.bottomMargin = DensityUtils.dp2px(20);
                                rqcdesLayout.setLayoutParams(rqcdesLayoutParams);
                                contentLayout.addView(rqcdesLayout);
                                ImageView rqcImageView = new ImageView(TarotDivineGameActivity.this);
                                rqcImageView.setImageResource(R.drawable.ad_show_rqc);
                                RelativeLayout.LayoutParams rqcImageViewParams = new RelativeLayout.LayoutParams(
                                        DensityUtils.dp2px(70),
                                        DensityUtils.dp2px(70)
                                );
                                rqcImageViewParams.leftMargin = DensityUtils.dp2px(20);
                                rqcImageViewParams.rightMargin = DensityUtils.dp2px(15);
                                rqcImageView.setLayoutParams(rqcImageViewParams);
                                rqcdesLayout.addView(rqcImageView);

                                // 文案
                                LinearLayout desLayout = new LinearLayout(TarotDivineGameActivity.this);
                                RelativeLayout.LayoutParams desLayoutParams = new RelativeLayout.LayoutParams(
                                        DensityUtils.dp2px(210),
                                        DensityUtils.dp2px(40)
                                );
                                desLayout.setLayoutParams(desLayoutParams);
                                desLayout.setBackgroundColor(ContextCompat.getColor(TarotDivineGameActivity.this, R.color.hint_color));
                                desLayout.setGravity(Gravity.CENTER_VERTICAL);
                                // Placed to the right of the QR image, at 20 + 70 + 15 = 105dp
                                // from the block's left edge. tipText below uses the same x and
                                // starts at this box's 40dp height.
                                desLayout.setX(rqcImageViewParams.leftMargin + rqcImageViewParams.rightMargin + rqcImageViewParams.width);
                                desLayout.setOrientation(LinearLayout.HORIZONTAL);
                                rqcdesLayout.addView(desLayout);
                                // 三角形
                                ImageView sanjiaoImageView = new ImageView(TarotDivineGameActivity.this);
                                LinearLayout.LayoutParams sanjiaoImageViewParams = new LinearLayout.LayoutParams(
                                        DensityUtils.dp2px(5), DensityUtils.dp2px(7)
                                );
                                sanjiaoImageViewParams.leftMargin = DensityUtils.dp2px(20);
                                sanjiaoImageView.setLayoutParams(sanjiaoImageViewParams);
                                sanjiaoImageView.setImageResource(R.drawable.arrow_mark_half);
                                sanjiaoImageView.setRotation(180);
                                desLayout.addView(sanjiaoImageView);
                                // 分隔符
                                View fenge = new View(TarotDivineGameActivity.this);
                                LinearLayout.LayoutParams fengeParams = new LinearLayout.LayoutParams(
                                        DensityUtils.dp2px(2), DensityUtils.dp2px(9)
                                );
                                fengeParams.leftMargin = DensityUtils.dp2px(1);
                                fenge.setLayoutParams(fengeParams);
                                fenge.setBackgroundColor(ContextCompat.getColor(TarotDivineGameActivity.this, R.color.white));
                                desLayout.addView(fenge);
                                // 文字
                                TextView desText = new TextView(TarotDivineGameActivity.this);
                                LinearLayout.LayoutParams desTextVParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                                );
                                desTextVParams.leftMargin = DensityUtils.dp2px(15);
                                desText.setLayoutParams(desTextVParams);
                                desText.setText(getResources().getString(R.string.ad_show_tip));
                                desText.setTextSize(16);
                                desText.setTextColor(ContextCompat.getColor(TarotDivineGameActivity.this, R.color.white));
                                desLayout.addView(desText);

                                // 提示文字
                                TextView tipText = new TextView(TarotDivineGameActivity.this);
                                tipText.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtils.dp2px(210), DensityUtils.dp2px(30)));
                                tipText.setTextSize(14);
                                tipText.setText(getResources().getString(R.string.ad_save_card_tip));
                                tipText.setGravity(Gravity.CENTER);
                                tipText.setTextColor(ContextCompat.getColor(TarotDivineGameActivity.this, R.color.hint_color));
                                tipText.setY(desLayoutParams.height);
                                tipText.setX(rqcImageViewParams.leftMargin + rqcImageViewParams.rightMargin + rqcImageViewParams.width);
                                rqcdesLayout.addView(tipText);

                                // 重置
                                resultLayout.getLayoutParams().height = (int) contentHeight;
                                resultLayout.setBackgroundColor(
                                        ContextCompat.getColor(
                                                TarotDivineGameActivity.this, R.color.colorPrimary
                                        )
                                );
                                if (resultLayout.findViewWithTag("title") != null)
                                    resultLayout.findViewWithTag("title").setVisibility(View.VISIBLE);
                                if (resultLayout.findViewWithTag("content") != null)
                                    resultLayout.findViewWithTag("content").setVisibility(View.VISIBLE);

                                // The share card is measured at exactly 1080 × 1920 px whatever
                                // its content, then laid out at the origin and cached for capture.
                                resultView.measure(
                                        View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
                                );
                                resultView.layout(0, 0, resultView.getMeasuredWidth(), resultView.getMeasuredHeight());
                                // 生成新的位图
                                resultView.buildDrawingCache();
                                // The "img" URL is loaded without a crossfade and fitted to
                                // centre. SaveImageTarget receives the QR view and the composed
                                // card along with the loaded image.
                                RequestBuilder builder = glideManager
                                        .load(url)
                                        .dontAnimate()
                                        .fitCenter();
                                builder.into(
                                        new SaveImageTarget(TarotDivineGameActivity.this, rqcImageView, resultView)
                                );
                            } else {
                                // 有分享链接
                                showToast(getResources().getString(R.string.share_tip2));
                            }
                        }
                    }

                    @Override
                    public final void onFailure(@NonNull ApiException e) {
                        // Shows the API error message unless the activity is already finishing.
                        if (isFinishing()) return;
                        showToast(e.getMessage());
                    }

                });
    }

    // 展示解析结果
    public final void showResult() {
        // 获取福利信息
        new ApiClient(0).service.getChatWelfare()
                .subscribeOn(IoScheduler.io)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new WelfareCallback(this));
        // FlipAnimatorListener calls this once the spread is done. It requests the welfare info
        // for WelfareCallback, hides the hint title and deck, and stacks a 17dp "title" label 40dp
        // below contentHeight with a fixed-height "content" block 10dp below that, growing
        // contentHeight by each. Each call appends new views and raises contentHeight again.
        hintTitleText.setVisibility(View.GONE);
        cardDeckLayout.setVisibility(View.GONE);
        // 绘制一个title(动画完成了就添加)
        TextView titleView = new TextView(this);
        titleView.setText(getResources().getString(R.string.server_explain));
        titleView.setTextColor(ContextCompat.getColor(this, R.color.tip_color));
        titleView.setTextSize(12);
        titleView.setGravity(Gravity.CENTER);
        titleView.setY(contentHeight + DensityUtils.dp2px(40));
        titleView.setTag("title");
        titleView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(17)
        )
        );
        resultLayout.addView(titleView);
        // Where 1dp is 3 px, a contentHeight of 535 becomes 535 + 120 + 51 = 706.
        contentHeight += (DensityUtils.dp2px(40) + DensityUtils.dp2px(17));
        // 内容文本
        final TextView contentView = new TextView(this);
        contentView.setTextColor(ContextCompat.getColor(this, R.color.tip_color));
        contentView.setTextSize(12);
        contentView.setGravity(Gravity.LEFT);
        contentView.setY(contentHeight + DensityUtils.dp2px(10));
        // 计算文本的高度需要重新计算高度设定
        int contentHeightNum = DensityUtils.dp2px(200);
        // The analysis box is 200dp, or 250dp once the content above it exceeds 400dp; its height
        // does not depend on the text length. In the example 706 px is under 1200 px, so 600 px is
        // used, the text starts at 736 and contentHeight ends at 1336.
        if (contentHeight > DensityUtils.dp2px(400)) contentHeightNum = DensityUtils.dp2px(250);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                contentHeightNum
        );
        contentParams.leftMargin = DensityUtils.dp2px(50);
        contentParams.rightMargin = DensityUtils.dp2px(50);
        contentView.setLayoutParams(contentParams);
        contentView.setText(content);
        contentView.setTag("content");
        resultLayout.addView(contentView);
        contentView.requestLayout();
        LogUtil.e("tarotgame", "contentTv:" + contentView.getLineHeight());
        contentHeight += (DensityUtils.dp2px(10) + contentHeightNum);

        // resultLayout grows to cover the new bottom edge.
        resultLayout.getLayoutParams().height = Math.round(contentHeight);

        // 底部按钮
        bottomLayout.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        // These three controls get their click handlers here, once the result is shown.
        startButton.setOnClickListener(new TarotClickListener(this, 1));
        retryButton.setOnClickListener(new ViewClickDispatcher(this, 13));
        shareText.setOnClickListener(new ClickRouter2(this, 13));

    }

}
