package com.sollenix.salvia.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import app.api.ApiClient;
import app.databinding.DetailBinding;
import display.DensityUtils;
import views.ViewFinder;
import app.listeners.ClickRouter;
import app.listeners.ClickRouter2;
import app.listeners.ViewClickDispatcher;
import app.util.ImageUtils;
import app.util.SpUtils;
import com.bumptech.glide.Glide;
import com.sollenix.salvia.api.resp.TarotDetailResp;
import com.sollenix.salvia.ui.widget.CustomFontTextView;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * Shows one TarotDetailResp, taken from the "detail" extra or fetched when that extra is absent.
 */
public class TarotDetailActivity extends NewBaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public DetailBinding binding;
    public TarotDetailResp detail;

    @Override
    @NonNull
    public final View createContentView() {
        // Inflated without a parent. The root must be a NestedScrollView, as cast below.
        View view = getLayoutInflater().inflate(2131558448, null, false);
        // Resolve every required child view; the id of the first missing one is reported
        int missingId = 2131361924;
        // Each step sets missingId before its lookup, so a failure reports the first absent view
        // in this order. Several views are checked only for presence and are not kept in the
        // binding.
        if ((ConstraintLayout) ViewFinder.findChildViewById(2131361924, view) != null) {
            missingId = 2131362052;
            if ((ConstraintLayout) ViewFinder.findChildViewById(2131362052, view) != null) {
                missingId = 2131362055;
                if ((ConstraintLayout) ViewFinder.findChildViewById(2131362055, view) != null) {
                    missingId = 2131362372;
                    ImageView coverImage = (ImageView) ViewFinder.findChildViewById(2131362372, view);
                    if (coverImage != null) {
                        missingId = 2131362381;
                        ImageView shareButton = (ImageView) ViewFinder.findChildViewById(2131362381, view);
                        if (shareButton != null) {
                            missingId = 2131362417;
                            ImageView likeButton = (ImageView) ViewFinder.findChildViewById(2131362417, view);
                            if (likeButton != null) {
                                missingId = 2131362421;
                                ImageView backButton = (ImageView) ViewFinder.findChildViewById(2131362421, view);
                                if (backButton != null) {
                                    missingId = 2131362899;
                                    if ((ConstraintLayout) ViewFinder.findChildViewById(2131362899, view) != null) {
                                        missingId = 2131362933;
                                        if ((CustomFontTextView) ViewFinder.findChildViewById(2131362933, view) != null) {
                                            missingId = 2131362941;
                                            if ((ConstraintLayout) ViewFinder.findChildViewById(2131362941, view) != null) {
                                                missingId = 2131363069;
                                                if ((CustomFontTextView) ViewFinder.findChildViewById(2131363069, view) != null) {
                                                    missingId = 2131363090;
                                                    CustomFontTextView titleText = (CustomFontTextView) ViewFinder.findChildViewById(2131363090,
                                                            view);
                                                    if (titleText != null) {
                                                        missingId = 2131363139;
                                                        CustomFontTextView authorText = (CustomFontTextView) ViewFinder.findChildViewById(2131363139,
                                                                view);
                                                        if (authorText != null) {
                                                            missingId = 2131363141;
                                                            CustomFontTextView dateText = (CustomFontTextView) ViewFinder.findChildViewById(2131363141,
                                                                    view);
                                                            if (dateText != null) {
                                                                missingId = 2131363142;
                                                                if ((CustomFontTextView) ViewFinder.findChildViewById(2131363142, view)
                                                                        != null) {
                                                                    missingId = 2131363167;
                                                                    CustomFontTextView contentText = (CustomFontTextView) ViewFinder.findChildViewById(2131363167,
                                                                            view);
                                                                    if (contentText != null) {
                                                                        missingId = 2131363176;
                                                                        CustomFontTextView countText = (CustomFontTextView) ViewFinder.findChildViewById(2131363176,
                                                                                view);
                                                                        if (countText != null) {
                                                                            missingId = 2131363177;
                                                                            CustomFontTextView tagText = (CustomFontTextView) ViewFinder.findChildViewById(2131363177,
                                                                                    view);
                                                                            if (tagText != null) {
                                                                                missingId = 2131363195;
                                                                                CustomFontTextView priceText = (CustomFontTextView) ViewFinder.findChildViewById(2131363195,
                                                                                        view);
                                                                                if (priceText != null) {
                                                                                    missingId = 2131363196;
                                                                                    CustomFontTextView footerText = (CustomFontTextView) ViewFinder.findChildViewById(2131363196,
                                                                                            view);
                                                                                    if (footerText != null) {
                                                                                        missingId = 2131363197;
                                                                                        if ((CustomFontTextView) ViewFinder.findChildViewById(2131363197,
                                                                                                view) != null) {
                                                                                            // A root of any other type throws ClassCastException
                                                                                            // here.
                                                                                            NestedScrollView rootView = (NestedScrollView) view;
                                                                                            // Argument order must match the DetailBinding
                                                                                            // constructor. Swapping two views of the same type
                                                                                            // still compiles but binds the wrong widget.
                                                                                            this.binding = new DetailBinding(rootView, coverImage, shareButton,
                                                                                                    likeButton, backButton, titleText, authorText, dateText,
                                                                                                    contentText, countText, tagText, priceText, footerText);
                                                                                            return rootView;
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives "package:type/entry" and throws Resources.NotFoundException if
        // missingId is not a resource.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        // Failing here stops the screen at creation rather than at a later binding access.
        throw new NullPointerException(message);
    }

    /**
     * Relies on createContentView having set binding.
     */
    @Override
    public final void initViews() {
        ((DetailBinding) this.binding).coverImage.setOnClickListener(new ClickRouter(this, 14));
        ((DetailBinding) this.binding).likeButton.setOnClickListener(new ViewClickDispatcher(this, 12));
        ((DetailBinding) this.binding).shareButton.setOnClickListener(new ClickRouter2(this, 12));
    }

    /**
     * Request 1 starts the daily message fetch whatever the resultCode. It does so only while the
     * preference keyed by today's formatted date (built from the current time in seconds) is false
     * or absent. This method only reads that key.
     */
    @Override // android.app.Activity
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && !SpUtils.getDefault().getBoolean(ImageUtils.formatDate(System.currentTimeMillis() / 1000), false)) {
            new ApiClient(0).service.signDaily().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TarotDetailMessageHandler(this));
        }
    }

    /**
     * Data loads here, not in initData. A passed "detail" binds at once with no network call;
     * otherwise the fetch result goes to TarotDetailResponseHandler.
     */
    @Override
    public final void setupListeners() {
        this.detail = (TarotDetailResp) getIntent().getSerializableExtra("detail");
        TarotDetailResp tarotDetailResp = this.detail;
        if (tarotDetailResp != null) {
            bindDetail(tarotDetailResp);
        } else {
            new ApiClient(0).service.getTarotDetail().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TarotDetailResponseHandler(this));
        }
    }

    /**
     * Field-to-view mapping: year to priceText, month to authorText, day to titleText, good to
     * footerText, bad to dateText, name to countText, sign to contentText, and the image into
     * backButton.
     */
    @SuppressLint("SetTextI18n")
    public final void bindDetail(TarotDetailResp detail) {
        ((DetailBinding) this.binding).priceText.setText(detail.getYear());
        ((DetailBinding) this.binding).authorText.setText(detail.getMonth());
        ((DetailBinding) this.binding).titleText.setText(detail.getDay());
        ((DetailBinding) this.binding).footerText.setText(detail.getGood());
        ((DetailBinding) this.binding).dateText.setText(detail.getBad());
        ((DetailBinding) this.binding).countText.setText(detail.getName());
        ((DetailBinding) this.binding).tagText.setText("*" + detail.getPositionName() + "*");
        ((DetailBinding) this.binding).backButton.setDrawingCacheEnabled(true);
        Glide.with(this).load(detail.getImage()).into(((DetailBinding) this.binding).backButton);
        ((DetailBinding) this.binding).contentText.setText(detail.getSign());
    }

    /**
     * Empty because setupListeners does the loading.
     */
    public final void initData() {
    }

    @Override
    public final void initParams() {
    }
}
