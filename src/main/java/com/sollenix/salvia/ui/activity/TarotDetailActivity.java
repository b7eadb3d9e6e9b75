/*
 * Shows one tarot detail: a date, good and bad lines, a card name, position, sign and image.
 * createContentView inflates the layout, checks that every required child exists and builds the
 * binding. initViews and bindDetail use that binding, so createContentView must run before them.
 * setupListeners takes the detail from the intent's "detail" extra when present and otherwise
 * requests it from the API. onActivityResult calls the daily sign endpoint after request 1, unless
 * a flag for today is already stored.
 */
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

public class TarotDetailActivity extends NewBaseActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Null until createContentView returns; holds the root plus the twelve child views it found.
     */
    public DetailBinding binding;
    /**
     * Set from the intent in setupListeners; stays null when the extra is absent and the detail is
     * fetched instead.
     */
    public TarotDetailResp detail;

    @Override
    @NonNull
    public final View createContentView() {
        // Inflated without a parent. The root must be a NestedScrollView, because the cast before
        // the binding is built assumes it.
        View view = getLayoutInflater().inflate(2131558448, null, false);
        // Resolve every required child view; the id of the first missing one is reported
        int missingId = 2131361924;
        // This and the other ConstraintLayout checks, plus several text-view checks, only confirm
        // that the view exists. Their results are not passed to the binding, which receives twelve
        // of the twenty-one views looked up.
        if ((ConstraintLayout) ViewFinder.findChildViewById(2131361924, view) != null) {
            missingId = 2131362052;
            if ((ConstraintLayout) ViewFinder.findChildViewById(2131362052, view) != null) {
                missingId = 2131362055;
                if ((ConstraintLayout) ViewFinder.findChildViewById(2131362055, view) != null) {
                    missingId = 2131362372;
                    // Found views are kept in locals so the innermost branch can hand them all to
                    // the binding at once.
                    ImageView closeButton = (ImageView) ViewFinder.findChildViewById(2131362372, view);
                    if (closeButton != null) {
                        missingId = 2131362381;
                        ImageView homeButton = (ImageView) ViewFinder.findChildViewById(2131362381, view);
                        if (homeButton != null) {
                            missingId = 2131362417;
                            ImageView shareButton = (ImageView) ViewFinder.findChildViewById(2131362417, view);
                            if (shareButton != null) {
                                missingId = 2131362421;
                                ImageView cardImage = (ImageView) ViewFinder.findChildViewById(2131362421, view);
                                if (cardImage != null) {
                                    missingId = 2131362899;
                                    if ((ConstraintLayout) ViewFinder.findChildViewById(2131362899, view) != null) {
                                        missingId = 2131362933;
                                        if ((CustomFontTextView) ViewFinder.findChildViewById(2131362933, view) != null) {
                                            missingId = 2131362941;
                                            if ((ConstraintLayout) ViewFinder.findChildViewById(2131362941, view) != null) {
                                                missingId = 2131363069;
                                                if ((CustomFontTextView) ViewFinder.findChildViewById(2131363069, view) != null) {
                                                    missingId = 2131363090;
                                                    CustomFontTextView dayText = (CustomFontTextView) ViewFinder.findChildViewById(2131363090,
                                                            view);
                                                    if (dayText != null) {
                                                        missingId = 2131363139;
                                                        CustomFontTextView monthText = (CustomFontTextView) ViewFinder.findChildViewById(2131363139,
                                                                view);
                                                        if (monthText != null) {
                                                            missingId = 2131363141;
                                                            CustomFontTextView badText = (CustomFontTextView) ViewFinder.findChildViewById(2131363141,
                                                                    view);
                                                            if (badText != null) {
                                                                missingId = 2131363142;
                                                                if ((CustomFontTextView) ViewFinder.findChildViewById(2131363142, view)
                                                                        != null) {
                                                                    missingId = 2131363167;
                                                                    CustomFontTextView signText = (CustomFontTextView) ViewFinder.findChildViewById(2131363167,
                                                                            view);
                                                                    if (signText != null) {
                                                                        missingId = 2131363176;
                                                                        CustomFontTextView nameText = (CustomFontTextView) ViewFinder.findChildViewById(2131363176,
                                                                                view);
                                                                        if (nameText != null) {
                                                                            missingId = 2131363177;
                                                                            CustomFontTextView positionText = (CustomFontTextView) ViewFinder.findChildViewById(2131363177,
                                                                                    view);
                                                                            if (positionText != null) {
                                                                                missingId = 2131363195;
                                                                                CustomFontTextView yearText = (CustomFontTextView) ViewFinder.findChildViewById(2131363195,
                                                                                        view);
                                                                                if (yearText != null) {
                                                                                    missingId = 2131363196;
                                                                                    CustomFontTextView goodText = (CustomFontTextView) ViewFinder.findChildViewById(2131363196,
                                                                                            view);
                                                                                    if (goodText != null) {
                                                                                        missingId = 2131363197;
                                                                                        if ((CustomFontTextView) ViewFinder.findChildViewById(2131363197,
                                                                                                view) != null) {
                                                                                            // Reached only when every one of the twenty-one
                                                                                            // lookups returned a view.
                                                                                            NestedScrollView rootView = (NestedScrollView) view;
                                                                                            this.binding = new DetailBinding(rootView, closeButton, homeButton,
                                                                                                    shareButton, cardImage, dayText, monthText, badText,
                                                                                                    signText, nameText, positionText, yearText, goodText);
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
        // getResourceName returns the full "package:type/entry" name, so the message names the
        // view rather than a bare number.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        // Throwing stops the screen from being built with a null view in the binding, so later
        // code can use the binding fields without checks.
        throw new NullPointerException(message);
    }

    @Override
    public final void initViews() {
        // Needs the binding, so it must run after createContentView; each button gets its own
        // listener with its own selector value.
        this.binding.closeButton.setOnClickListener(new ClickRouter(this, 14));
        this.binding.shareButton.setOnClickListener(new ViewClickDispatcher(this, 12));
        this.binding.homeButton.setOnClickListener(new ClickRouter2(this, 12));
    }

    @Override // android.app.Activity
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 triggers this. The preference key is the current time in seconds passed
        // through ImageUtils.formatDate. A missing key reads as false, so the call is made until a
        // true value is stored under that key.
        if (requestCode == 1 && !SpUtils.getDefault().getBoolean(ImageUtils.formatDate(System.currentTimeMillis() / 1000), false)) {
            // The request runs on the io scheduler, and its result is delivered to
            // TarotDetailMessageHandler on the main thread.
            new ApiClient(0).service.signDaily().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TarotDetailMessageHandler(this));
        }
    }

    @Override
    public final void setupListeners() {
        // Despite its name this method loads the data; a detail passed in the intent is bound
        // directly with no network call.
        this.detail = (TarotDetailResp) getIntent().getSerializableExtra("detail");
        TarotDetailResp tarotDetailResp = this.detail;
        if (tarotDetailResp != null) {
            bindDetail(tarotDetailResp);
        } else {
            // Without an intent detail the API is asked for one, and the response goes to
            // TarotDetailResponseHandler on the main thread.
            new ApiClient(0).service.getTarotDetail().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TarotDetailResponseHandler(this));
        }
    }

    /**
     * Field-to-view mapping: year to yearText, month to monthText, day to dayText, good to
     * goodText, bad to badText, name to nameText, sign to signText, and the image into
     * cardImage.
     */
    @SuppressLint("SetTextI18n")
    public final void bindDetail(TarotDetailResp detail) {
        this.binding.yearText.setText(detail.getYear());
        this.binding.monthText.setText(detail.getMonth());
        this.binding.dayText.setText(detail.getDay());
        this.binding.goodText.setText(detail.getGood());
        this.binding.badText.setText(detail.getBad());
        this.binding.nameText.setText(detail.getName());
        // The position name is wrapped in asterisks, so "Upright" is shown as "*Upright*".
        this.binding.positionText.setText("*" + detail.getPositionName() + "*");
        this.binding.cardImage.setDrawingCacheEnabled(true);
        // Glide.with(this) ties the load to this activity's lifecycle, so the request stops when
        // the activity is destroyed.
        Glide.with(this).load(detail.getImage()).into(this.binding.cardImage);
        this.binding.signText.setText(detail.getSign());
    }

    /**
     * Left empty; setupListeners does the loading.
     */
    public final void initData() {
    }

    @Override
    public final void initParams() {
    }
}
