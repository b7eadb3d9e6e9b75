/*
 * Collects a question about a three-card draw and turns it into a forum post that is sent through
 * a custom-scheme pay URI. initView reads the referer, the prefilled question and the draw from
 * the intent. initData shows the three cards and loops the button animation, and submitPost fills
 * the post and opens the pay URI. Request 4 with a success status opens the question detail and
 * closes this screen. Request 5 with success stores birth year and gender, then submits again.
 */
package com.sollenix.salvia.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sollenix.salvia.api.resp.TarotDetailResp;
import com.sollenix.salvia.api.resp.TarotDisabuseResp;
import com.sollenix.salvia.entity.ForumEntity;

import app.event.EventBus;
import app.listeners.ClickRouter2;
import app.listeners.ViewClickDispatcher;
import app.util.AppHelper;
import app.util.SessionCache;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TarotAskActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public ImageView cardImage1;
    public ImageView cardImage2;
    public ImageView cardImage3;
    public TextView cardNameView1;
    public TextView cardNameView2;
    public TextView cardNameView3;
    public ImageView closeButton;
    public CheckBox limitCheckBox;
    public EditText contentInput;
    public TextView hintText;
    public LottieAnimationView animationView;
    public RelativeLayout askLayout;
    public String question;
    public ForumEntity forumPost;
    public TarotDisabuseResp disabuseResult;
    /**
     * Default referer; initView prefixes an incoming "r" extra, so "home" becomes
     * "home...tarotAsk".
     */
    public String referer = "tarotAsk";

    @Override
    public final void initView() {
        this.cardNameView1 = (TextView) findViewById(2131363106);
        this.cardNameView2 = (TextView) findViewById(2131363164);
        this.cardNameView3 = (TextView) findViewById(2131363178);
        this.cardImage1 = (ImageView) findViewById(2131362422);
        this.cardImage2 = (ImageView) findViewById(2131362423);
        this.cardImage3 = (ImageView) findViewById(2131362424);
        this.contentInput = (EditText) findViewById(2131362107);
        this.hintText = (TextView) findViewById(2131363144);
        TextView titleText = (TextView) findViewById(2131363055);
        this.animationView = (LottieAnimationView) findViewById(2131361888);
        this.askLayout = (RelativeLayout) findViewById(2131361854);
        LinearLayout askContainer = (LinearLayout) findViewById(2131362770);
        TextView askHintText = (TextView) findViewById(2131363121);
        this.closeButton = (ImageView) findViewById(2131362372);
        this.limitCheckBox = (CheckBox) findViewById(2131361995);
        if (getIntent().hasExtra("r")) {
            this.referer = getIntent().getStringExtra("r") + "..." + this.referer;
        }
        // May be null; initData only prefills the input when it is non-empty.
        this.question = getIntent().getStringExtra("q");
        // Must be present with at least three items, because initData and submitPost read it
        // without a null check.
        this.disabuseResult = (TarotDisabuseResp) getIntent().getSerializableExtra("tarotDisabuse");
        EventBus.observe("update_post", this, new ResultDispatcher(this, 0));
    }

    @Override
    public final void initListener() {
        this.contentInput.addTextChangedListener(new TarotAskTextWatcher(this));
    }

    public final void openPayDialog() {
        try {
            // The post is wrapped under the key "json", URL-encoded as UTF-8 and appended after
            // "://paydialog?intent=" on a scheme read from a string resource. Any JSON or encoding
            // error is printed and swallowed, so no URI is opened.
            JSONObject param = new JSONObject();
            param.put("json", AppHelper.forumToJson(this.forumPost));
            String url = getResources().getString(2131952432) + "://paydialog?intent=" + URLEncoder.encode(param.toString(), "utf-8");
            AppHelper.openUriWithSource(this, url, this.referer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void openQuestionDetail(String postId, String backgroundUrl) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("post_id", postId);
        params.put("bg_url", backgroundUrl);
        params.put("is_ask", 1);
        String encodedParam = AppHelper.urlEncodeParams(params);
        AppHelper.openUri(this, getString(2131952432) + "://questiondetail?intent=" + encodedParam);
        // RESULT_OK (-1) is set before finish, so the caller sees this screen close with a result.
        setResult(-1);
        finish();
    }

    @Override // android.app.Activity
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing data intent, a missing result map and any status other than "success" all end
        // in the same toast.
        if (requestCode == 4) {
            if (data != null) {
                Map result = (HashMap) data.getSerializableExtra("ActivityResult");
                if (result != null) {
                    if ("success".equals(result.get("status"))) {
                        // A success result is expected to carry both "post_id" and "bg_url"; each
                        // is read through toString.
                        openQuestionDetail(result.get("post_id").toString(), result.get("bg_url").toString());
                    } else {
                        showToast(getResources().getString(2131952244));
                    }
                } else {
                    showToast(getResources().getString(2131952244));
                }
            } else {
                showToast(getResources().getString(2131952244));
            }
        } else if (requestCode == 5 && data != null) {
            Map result2 = (HashMap) data.getSerializableExtra("ActivityResult");
            if (result2 != null && "success".equals(result2.get("status"))) {
                showToast(getString(2131952490));
                // gender is unboxed to int, while the birth year is passed on still boxed.
                int gender = ((Integer) result2.get("gender")).intValue();
                SessionCache.setYearAndGender((Integer) result2.get("birth_y"), gender);
                // Once the profile data is stored, the same question is submitted again.
                submitPost();
            }
        }
    }

    public final void submitPost() {
        // One post object is reused across calls, so a second submit overwrites the fields set by
        // the first rather than starting fresh.
        if (this.forumPost == null) {
            this.forumPost = new ForumEntity();
        }
        this.forumPost.setR(this.referer);
        this.forumPost.setIsAnonymous(1);
        this.forumPost.setPost_alias("tarot");
        this.forumPost.setType(2);
        this.forumPost.setContent(this.contentInput.getText().toString());
        this.forumPost.setImages(this.disabuseResult.getImages());
        this.forumPost.setCircle_id("12");
        // A checked box gives 1, an unchecked one 0.
        this.forumPost.setAccess_limit(this.limitCheckBox.isChecked() ? 1 : 0);
        openPayDialog();
    }

    @Override
    public final void initData() {
        this.animationView.setAnimation("anim_btn_tarot.json");
        this.animationView.setImageAssetsFolder("images");
        LottieAnimationView lottieAnimationView = this.animationView;
        // -1 is LottieDrawable.INFINITE, so the animation loops until stopped.
        lottieAnimationView.setRepeatCount(-1);
        this.animationView.playAnimation();
        if (!TextUtils.isEmpty(this.question)) {
            this.contentInput.setText(this.question);
        }
        // Items 0 to 2 fill the three name and image slots in order; a draw with fewer than three
        // items throws here.
        this.cardNameView1.setText(this.disabuseResult.getItems().get(0).getCardName());
        this.cardNameView2.setText(this.disabuseResult.getItems().get(1).getCardName());
        this.cardNameView3.setText(this.disabuseResult.getItems().get(2).getCardName());
        ((RequestBuilder) Glide.with(this).load(this.disabuseResult.getItems().get(0).getImage()).fitCenter()).into(this.cardImage1);
        ((RequestBuilder) Glide.with(this).load(this.disabuseResult.getItems().get(1).getImage()).fitCenter()).into(this.cardImage2);
        ((RequestBuilder) Glide.with(this).load(this.disabuseResult.getItems().get(2).getImage()).fitCenter()).into(this.cardImage3);
        this.askLayout.setOnClickListener(new ViewClickDispatcher(this, 11));
        this.closeButton.setOnClickListener(new ClickRouter2(this, 11));
    }

    @Override
    public final int getLayoutId() {
        return 2131558447;
    }
}
