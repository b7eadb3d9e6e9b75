/*
 * Drives the account tab: it builds its view binding by hand, then fills avatar, nickname, UID,
 * tips count, balance, coupon tip, free time and first-charge badges from the server. refreshPage
 * is the common entry point, run when the view is created and each time the fragment is shown
 * again. It reads local flags from SpUtils and SessionCache, then fires four independent requests
 * whose results arrive on the main thread in no fixed order and write into binding. binding exists
 * only after onCreateView, so nothing that touches it may run earlier. Clicks, activity results
 * and EventBus events go to handler classes that receive this fragment.
 */
package com.sollenix.salvia.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.z0_2;

import app.api.ApiClient;
import app.api.ApiException;
import app.api.BaseObserver;

import app.billing.GoogleSignInHelper;
import app.billing.PaymentDialogManager;
import app.billing.RechargeInfoFetcher;

import app.auth.SignInCallback;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.sollenix.salvia.MyApplication;
import com.sollenix.salvia.R;
import com.sollenix.salvia.entity.ChatWelfareResp;
import com.sollenix.salvia.entity.GoogleLoginBody;
import com.sollenix.salvia.entity.ProfileEntity;
import com.sollenix.salvia.ui.activity.BaseFragment;
import com.sollenix.salvia.ui.activity.ResultDispatcher;
import com.sollenix.salvia.ui.activity.ResultHandler;
import com.sollenix.salvia.ui.widget.MyCircleImageView;

import app.databinding.FragmentMineBinding;
import app.databinding.ItemHeaderBinding;

import app.dispatch3.ActionDispatcher;

import app.event.EventBus;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.fragments.handlers.FragmentResultHandler;
import app.fragments.handlers.HomeClickListener2;
import app.fragments.handlers.MineActionClickListener;
import app.fragments.handlers.MineActionListener;
import app.fragments.handlers.MineActivityClickListener;
import app.fragments.handlers.MineBadgeObserver;
import app.fragments.handlers.MineBindCallback;
import app.fragments.handlers.MineClickListener;
import app.fragments.handlers.MineRouteClickListener;
import app.fragments.handlers.MineWalletClickListener;

import java.math.BigDecimal;
import java.math.RoundingMode;

import app.listeners.ViewClickDispatcher;

import org.json.JSONException;

import app.api.parse.CouponParser;
import app.api.parse.ProfileJsonParser;
import app.api.parse.ResponseParsers;

import app.callback.MultiPurposeTask;

import unnamed.DelegatingHandler;
import unnamed.MultiHandler;

import app.util.AppHelper;
import app.util.SessionCache;
import app.util.SpUtils;
import views.ViewFinder;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * 我的
 *
 */
public class MineFragment extends BaseFragment {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Registered in a field initializer, so registration happens while the fragment is being
     * constructed; AndroidX requires launchers to be registered before the fragment reaches the
     * created state, and a later call throws IllegalStateException.
     */
    public final ActivityResultLauncher<Intent> loginResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new DelegatingHandler(this, 18));
    public final ActivityResultLauncher<Intent> settingsResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActionDispatcher(this, 22));
    /**
     * The profile and review launchers are both given z0_2 with the same arguments, so results
     * from either launch are handled alike.
     */
    public final ActivityResultLauncher<Intent> profileResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new z0_2(this, 16));
    public final ActivityResultLauncher<Intent> reviewResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new z0_2(this, 16));

    public final ActivityResultLauncher<Intent> pickResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MultiHandler(this, 17));

    /**
     * Assigned only in onCreateView, and only after every required child view has been found;
     * refreshPage, hideBadges and all response handlers below dereference it.
     */
    public FragmentMineBinding binding;

    /**
     * Obtained in onViewCreated and used there to log the tab-shown event.
     */
    public FirebaseAnalytics analytics;



    /**
     * 加载会话免费时间
     **/
    public final void loadFreeTime() {
        // Asks for the chat welfare data; the free-time row is shown, hidden or left as it was
        // depending on the returned time and a per-user preference.
        new ApiClient(0).service.getChatWelfare()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public final void onSuccess(@NonNull Object response) {
                        // Responses are delivered on the main thread and may come after the screen
                        // has gone away, so a missing or finishing activity ends the handler
                        // before binding or getActivity().getString is used.
                        if (getActivity() == null || getActivity().isFinishing())
                            return;
                        JsonObject object = (JsonObject) response;
                        ChatWelfareResp chatWelfare = null;
                        // A parse failure is rethrown as an unchecked exception out of onSuccess,
                        // so past this block chatWelfare is never null.
                        try {
                            chatWelfare = ResponseParsers.parseChatWelfare(object.toString());
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        // Integer division by 60 truncates: a time of 150 gives 2, while 59 gives
                        // 0, which takes the else branch and hides the row.
                        int onlineFreeMinute = chatWelfare.getTime() / 60;
                        if (onlineFreeMinute > 0) {
                            // The key is the current uid followed by "isShowUseFreeTime" in the
                            // "chat" preferences; the default of true shows the row until false
                            // has been stored for that user.
                            if (SpUtils.getInstance("chat").getBoolean(SessionCache.getUid() + "isShowUseFreeTime", true)) {
                                binding.freeTimeLayout.setVisibility(View.VISIBLE);
                            } else {
                                binding.freeTimeLayout.setVisibility(View.GONE);
                            }
                            // The use_free_time string is a format pattern that receives the
                            // whole-minute count, for example 2 from the trace above.
                            String text = String.format(getActivity().getString(R.string.use_free_time), onlineFreeMinute);
                            binding.freeTimeText.setText(text);
                            // The icon and the surrounding row get different listeners, so tapping
                            // the icon is handled apart from tapping the rest of the row.
                            binding.freeTimeIcon.setOnClickListener(new ViewClickDispatcher(MineFragment.this, 20));

                            binding.freeTimeLayout.setOnClickListener(new HomeClickListener2());
                        } else {
                            // A zero count hides the row even when the preference would show it.
                            binding.freeTimeLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public final void onFailure(@NonNull ApiException e) {
                    }

                    @Override
                    public final void onStart() {
                    }
                });
    }

    /**
     * 获取优惠券数量
     */
    public final void loadUsableCoupons() {
        // Fetches the usable coupons and toggles only the coupon tip text from the result.
        new ApiClient(0).service.getCoupons(0, 1, "usable")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public final void onSuccess(@NonNull Object response) {
                        if (getActivity() == null || getActivity().isFinishing())
                            return;
                        JsonObject object = (JsonObject) response;
                        // The tip appears only when the parsed list holds exactly one item; an
                        // empty list, or one with two or more items, hides it.
                        if (CouponParser.parseCoupon(object.toString()).getItems().size() == 1) {
                            binding.couponTipText.setVisibility(View.VISIBLE);
                        } else {
                            binding.couponTipText.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public final void onFailure(@NonNull ApiException e) {
                    }

                    @Override
                    public final void onStart() {
                    }
                });
    }

    public final void loadProfile() {
        // The uid comes from SessionCache.getUserAccountInfo(), so a logged-in account must be
        // cached before this is called.
        new ApiClient(0).service.getProfile(String.valueOf(SessionCache.getUserAccountInfo().getUid()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public final void onSuccess(@NonNull Object response) {
                        if (getActivity() == null || getActivity().isFinishing())
                            return;
                        JsonObject object = (JsonObject) response;
                        ProfileEntity profile = null;
                        try {
                            // As in loadFreeTime, a parse failure becomes a RuntimeException, so
                            // profile is non-null below.
                            profile = ProfileJsonParser.parseProfile(object.toString());
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        // Loads the avatar into the circular view; when the load fails Glide shows
                        // default_avatar1 instead.
                        com.bumptech.glide.Glide.with(getActivity())
                                .load(profile.getAvatar())
                                .error(R.mipmap.default_avatar1)
                                .into(binding.avatarView);
                        binding.nicknameText.setText(profile.getNickName());
                        // The prefix uses a full-width colon and is joined directly to the id.
                        binding.uidText.setText("UID："+profile.getId());
                        // A positive count shows the number on the badge; zero or less hides the
                        // badge and posts "refresh_answer", which happens on every profile load
                        // that sees no pending tips.
                        if (profile.getTips_num() > 0) {
                            binding.tipsNumText.setVisibility(View.VISIBLE);
                            binding.tipsNumText.setText(String.valueOf(profile.getTips_num()));
                        } else {
                            binding.tipsNumText.setVisibility(View.GONE);
                            EventBus.post("refresh_answer", "refresh_answer");
                        }
                    }

                    @Override
                    public final void onFailure(@NonNull ApiException e) {
                    }

                    @Override
                    public final void onStart() {
                    }
                });
    }

    public final void loadBalance() {
        // Reads the wallet balance and writes it into balanceText after rounding.
        new ApiClient(0).service.getBalance()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public final void onSuccess(@NonNull Object response) {
                        if (getActivity() == null || getActivity().isFinishing())
                            return;
                        JsonObject object = (JsonObject) response;
                        // Without a balance key the text keeps whatever it showed before.
                        if (object.has("balance")) {
                            // The string is cut to two decimals rounding toward negative infinity:
                            // "12.349" becomes 12.34 and "-0.001" becomes -0.01. A value that is
                            // not a decimal number makes the BigDecimal constructor throw
                            // NumberFormatException.
                            BigDecimal bd = new BigDecimal(object.get("balance").getAsString()).setScale(2, RoundingMode.FLOOR);
                            // The two-decimal string, for example 12.30, is passed through
                            // AppHelper.trimTrailingZeros before display.
                            String amount = AppHelper.trimTrailingZeros(bd.toString());
                            binding.balanceText.setText(amount);
                        }
                    }

                    @Override
                    public final void onFailure(@NonNull ApiException e) {
                    }

                    @Override
                    public final void onStart() {
                    }
                });
    }

    /**
     * Starts the Play in-app review request only while the activity is alive; the returned task's
     * completion goes to MultiPurposeTask, which is given the same ReviewManager instance that
     * issued the request.
     */
    public final void requestReview() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            ReviewManager manager = ReviewManagerFactory.create(getActivity());
            manager.requestReviewFlow().addOnCompleteListener(new MultiPurposeTask(19, this, manager));
        }
    }

    /**
     * Hides the first-charge icon, the first-charge tag and the header, each only if it is
     * currently visible.
     */
    public final void hideBadges() {
        if (binding.firstChargeIcon.getVisibility() == View.VISIBLE) {
            binding.firstChargeIcon.setVisibility(View.GONE);
        }
        if (binding.firstChargeTag.getVisibility() == View.VISIBLE) {
            binding.firstChargeTag.setVisibility(View.GONE);
        }
        // The payment dialog is dismissed only when the header was visible at this moment; a
        // header that was already hidden leaves the dialog alone.
        if (binding.header.root.getVisibility() == View.VISIBLE) {
            binding.header.root.setVisibility(View.GONE);

            PaymentDialogManager.getInstance().dismiss();
        }
    }

    /**
     * Rebuilds every server-backed part of the page and applies local flags; it dereferences
     * binding, so it must run after onCreateView.
     */
    public final void refreshPage() {
        boolean debuggable;
        try {
            // The debuggable bit is read from the application's flags; any exception while reading
            // them counts as not debuggable.
            debuggable = (MyApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            debuggable = false;
        }
        // The debug views are only ever made visible here and never hidden, so on a non-debuggable
        // build they keep their layout visibility.
        if (debuggable) {
            binding.debugDivider.setVisibility(View.VISIBLE);
            binding.debugLayout.setVisibility(View.VISIBLE);
        }
        // The default of true hides the bind-account entry unless "isBind" has been stored as
        // false.
        if (SpUtils.getDefault().getBoolean("isBind", true)) {
            binding.bindAccountText.setVisibility(View.GONE);
            binding.bindDivider.setVisibility(View.GONE);
        }
        // Both the per-user preference keyed by uid plus "isShowGoogleReviews" and
        // SessionCache.isShowReviews() must be true; both are cleared before the review is
        // requested, so one pass through here asks at most once.
        if (SpUtils.getDefault().getBoolean(SessionCache.getUid() + "isShowGoogleReviews", false)) {
            if (SessionCache.isShowReviews()) {
                SessionCache.setShowGoogleReviews(false);
                SessionCache.hideReviews();
                requestReview();
            }
        }

        // For a first-charge user the first-charge data is fetched and handled by ResultHandler;
        // otherwise the first-charge icon, the tag and the header are hidden at once.
        if (SessionCache.isFirstCharge()) {
            RechargeInfoFetcher
                    .getInstance()
                    .fetchFirstCharge(new ResultHandler(this, 2));
        } else {
            hideBadges();
        }

        // These four requests run in parallel and each updates separate views, so their order of
        // completion does not matter.
        loadProfile();
        loadBalance();
        loadUsableCoupons();
        loadFreeTime();
    }



    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled; every other code does nothing beyond the superclass
        // call.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1)
            GoogleSignInHelper.handleSignInResult(requestCode, data, 1, new SignInCallback() {
                @Override
                public final void onSignInFailed(String msg) {
                    // The loading indicator is dismissed first on either outcome, so it never
                    // stays up after a result arrives.
                    dismissLoading();

                    // Signs out of Google after a failure; a toast follows only when a message was
                    // supplied.
                    GoogleSignInHelper.signOut();

                    if (msg != null)
                        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public final void onSignInSuccess(String idToken) {
                    dismissLoading();

                    // A null token dismisses the loading indicator but sends no bind request.
                    if (idToken != null) {
                        // The default_web_client_id string resource is sent with the token as the
                        // second field of the bind body; the response goes to MineBindCallback.
                        String channel = getString(R.string.default_web_client_id);
                        new ApiClient(0).service.bindGoogleAccount(new GoogleLoginBody(idToken, channel, 1))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new MineBindCallback(MineFragment.this));
                    }
                }
            });
    }



    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and builds FragmentMineBinding by hand; a missing required view
        // makes it throw instead of returning.
        View mineView = inflater.inflate(R.layout.fragment_mine, container, false);

        // the last looked-up id, reported when a required view is missing
        int missingId = 2131361915;
        // The header view is wrapped in its own ItemHeaderBinding, whose root hideBadges later
        // toggles.
        View header = ViewFinder.findChildViewById(2131361915, mineView);
        if (header != null) {
            ItemHeaderBinding headerBinding = ItemHeaderBinding.bind(header);
            // Each lookup sits inside the previous null check, so the first absent view skips
            // every later lookup and falls through to the throw with its id still in missingId.
            missingId = 2131362003;
            MyCircleImageView avatarView = ViewFinder.findChildViewById(2131362003, mineView);
            if (avatarView != null) {
                missingId = 2131362043;
                RelativeLayout rechargeLayout = ViewFinder.findChildViewById(2131362043, mineView);
                if (rechargeLayout != null) {
                    missingId = 2131362128;
                    RelativeLayout profileLayout = ViewFinder.findChildViewById(2131362128, mineView);
                    if (profileLayout != null) {
                        missingId = 2131362206;
                        RelativeLayout debugLayout = ViewFinder.findChildViewById(2131362206, mineView);
                        if (debugLayout != null) {
                            missingId = 2131362208;
                            RelativeLayout couponLayout = ViewFinder.findChildViewById(2131362208, mineView);
                            if (couponLayout != null) {
                                missingId = 2131362229;
                                RelativeLayout answerLayout = ViewFinder.findChildViewById(2131362229, mineView);
                                if (answerLayout != null) {
                                    missingId = 2131362327;
                                    // Some lookups only check that the view exists; the found view
                                    // is not passed to the binding, yet its absence still fails
                                    // the whole inflation.
                                    if (ViewFinder.findChildViewById(2131362327, mineView) != null) {
                                        missingId = 2131362380;
                                        ImageView freeTimeIcon = ViewFinder.findChildViewById(2131362380, mineView);
                                        if (freeTimeIcon != null) {
                                            missingId = 2131362383;
                                            if (ViewFinder.findChildViewById(2131362383, mineView) != null) {
                                                missingId = 2131362338;
                                                if (ViewFinder.findChildViewById(2131362338, mineView) != null) {
                                                    missingId = 2131362342;
                                                    ImageView firstChargeTag = ViewFinder.findChildViewById(2131362342, mineView);
                                                    if (firstChargeTag != null) {
                                                        missingId = 2131362353;
                                                        ImageView firstChargeIcon = ViewFinder.findChildViewById(2131362353, mineView);
                                                        if (firstChargeIcon != null) {
                                                            missingId = 2131362359;
                                                            if (ViewFinder.findChildViewById(2131362359, mineView) != null) {
                                                                missingId = 2131362361;
                                                                if (ViewFinder.findChildViewById(2131362361, mineView) != null) {
                                                                    missingId = 2131362433;
                                                                    if (ViewFinder.findChildViewById(2131362433, mineView) != null) {
                                                                        missingId = 2131362642;
                                                                        if (ViewFinder.findChildViewById(2131362642, mineView) != null) {
                                                                            missingId = 2131362693;
                                                                            RelativeLayout historyLayout = ViewFinder.findChildViewById(2131362693, mineView);
                                                                            if (historyLayout != null) {
                                                                                missingId = 2131362813;
                                                                                RelativeLayout settingLayout = ViewFinder.findChildViewById(2131362813, mineView);
                                                                                if (settingLayout != null) {
                                                                                    missingId = 2131362814;
                                                                                    RelativeLayout thresholdLayout = ViewFinder.findChildViewById(2131362814, mineView);
                                                                                    if (thresholdLayout != null) {
                                                                                        missingId = 2131362897;
                                                                                        RelativeLayout systemMessageLayout = ViewFinder.findChildViewById(2131362897, mineView);
                                                                                        if (systemMessageLayout != null) {
                                                                                            missingId = 2131363062;
                                                                                            TextView balanceText = ViewFinder.findChildViewById(2131363062, mineView);
                                                                                            if (balanceText != null) {
                                                                                                missingId = 2131363063;
                                                                                                if (ViewFinder.findChildViewById(2131363063, mineView) != null) {
                                                                                                    missingId = 2131362961;
                                                                                                    TextView bindAccountText = ViewFinder.findChildViewById(2131362961, mineView);
                                                                                                    if (bindAccountText != null) {
                                                                                                        missingId = 2131362988;
                                                                                                        if (ViewFinder.findChildViewById(2131362988, mineView) != null) {
                                                                                                            missingId = 2131363008;
                                                                                                            TextView nicknameText = ViewFinder.findChildViewById(2131363008, mineView);
                                                                                                            if (nicknameText != null) {
                                                                                                                missingId = 2131363009;
                                                                                                                TextView uidText = ViewFinder.findChildViewById(2131363009, mineView);
                                                                                                                if (uidText != null) {
                                                                                                                    missingId = 2131363144;
                                                                                                                    TextView tipsNumText = ViewFinder.findChildViewById(2131363144, mineView);
                                                                                                                    if (tipsNumText != null) {
                                                                                                                        missingId = 2131363146;
                                                                                                                        if (ViewFinder.findChildViewById(2131363146, mineView) != null) {
                                                                                                                            missingId = 2131363022;
                                                                                                                            TextView walletText = ViewFinder.findChildViewById(2131363022, mineView);
                                                                                                                            if (walletText != null) {
                                                                                                                                missingId = 2131363023;
                                                                                                                                if (ViewFinder.findChildViewById(2131363023, mineView) != null) {
                                                                                                                                    missingId = 2131363161;
                                                                                                                                    if (ViewFinder.findChildViewById(2131363161, mineView) != null) {
                                                                                                                                        missingId = 2131363184;
                                                                                                                                        TextView freeTimeText = ViewFinder.findChildViewById(2131363184, mineView);
                                                                                                                                        if (freeTimeText != null) {
                                                                                                                                            missingId = 2131363191;
                                                                                                                                            TextView couponTipText = ViewFinder.findChildViewById(2131363191, mineView);
                                                                                                                                            if (couponTipText != null) {
                                                                                                                                                missingId = 2131363049;
                                                                                                                                                if (ViewFinder.findChildViewById(2131363049, mineView) != null) {
                                                                                                                                                    missingId = 2131363051;
                                                                                                                                                    if (ViewFinder.findChildViewById(2131363051, mineView) != null) {
                                                                                                                                                        missingId = 2131363210;
                                                                                                                                                        RelativeLayout freeTimeLayout = ViewFinder.findChildViewById(2131363210, mineView);
                                                                                                                                                        if (freeTimeLayout != null) {
                                                                                                                                                            missingId = 2131363221;
                                                                                                                                                            View debugDivider = ViewFinder.findChildViewById(2131363221, mineView);
                                                                                                                                                            if (debugDivider != null) {
                                                                                                                                                                missingId = 2131363222;
                                                                                                                                                                View bindDivider = ViewFinder.findChildViewById(2131363222, mineView);
                                                                                                                                                                if (bindDivider != null) {
                                                                                                                                                                    missingId = 2131363243;
                                                                                                                                                                    RelativeLayout badgeLayout = ViewFinder.findChildViewById(2131363243, mineView);
                                                                                                                                                                    if (badgeLayout != null) {
                                                                                                                                                                        missingId = 2131363246;
                                                                                                                                                                        if (ViewFinder.findChildViewById(2131363246, mineView) != null) {
                                                                                                                                                                            // The inflated root is cast to RelativeLayout; a
                                                                                                                                                                            // layout with another root type would throw
                                                                                                                                                                            // ClassCastException here.
                                                                                                                                                                            RelativeLayout rootLayout = (RelativeLayout) mineView;
                                                                                                                                                                            // Arguments are matched to the binding's constructor
                                                                                                                                                                            // by position, so adding or moving a view means
                                                                                                                                                                            // changing both this list and that constructor in
                                                                                                                                                                            // the same order.
                                                                                                                                                                            binding = new FragmentMineBinding(
                                                                                                                                                                                    rootLayout,
                                                                                                                                                                                    headerBinding,
                                                                                                                                                                                    avatarView,
                                                                                                                                                                                    rechargeLayout,
                                                                                                                                                                                    profileLayout,
                                                                                                                                                                                    debugLayout,
                                                                                                                                                                                    couponLayout,
                                                                                                                                                                                    answerLayout,
                                                                                                                                                                                    freeTimeIcon,
                                                                                                                                                                                    firstChargeTag,
                                                                                                                                                                                    firstChargeIcon,
                                                                                                                                                                                    historyLayout,
                                                                                                                                                                                    settingLayout,
                                                                                                                                                                                    thresholdLayout,
                                                                                                                                                                                    systemMessageLayout,
                                                                                                                                                                                    balanceText,
                                                                                                                                                                                    bindAccountText,
                                                                                                                                                                                    nicknameText,
                                                                                                                                                                                    uidText,
                                                                                                                                                                                    tipsNumText,
                                                                                                                                                                                    walletText,
                                                                                                                                                                                    freeTimeText,
                                                                                                                                                                                    couponTipText,
                                                                                                                                                                                    freeTimeLayout,
                                                                                                                                                                                    debugDivider,
                                                                                                                                                                                    bindDivider,
                                                                                                                                                                                    badgeLayout);
                                                                                                                                                                            return rootLayout;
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
        // Reached only when some lookup returned null, with missingId holding that lookup's id;
        // getResourceName turns it into a readable name and throws Resources.NotFoundException for
        // an id it does not know.
        String missingName = mineView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }



    /**
     * Called when the fragment is shown or hidden through a transaction; the page is refreshed
     * only when it becomes visible again, never when it is hidden.
     */
    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshPage();
        }
    }

    /**
     * Runs after onCreateView has set binding, so refreshPage and the listener setup below can use
     * it.
     */
    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        analytics = FirebaseAnalytics.getInstance(requireActivity());
        // Logs the tab-shown event with no parameters each time the view is created.
        analytics.logEvent("myTab_show", null);

        // The first refresh of the page; later refreshes come from onHiddenChanged whenever the
        // fragment is shown again.
        refreshPage();

        // The same listener classes are reused with different integer arguments, so each pair of
        // class and number selects a separate action on this fragment.
        binding.answerLayout.setOnClickListener(new MineActivityClickListener(this, 0));
        binding.couponLayout.setOnClickListener(new MineActionClickListener(this, 1));
        binding.historyLayout.setOnClickListener(new MineActionListener(this, 1));

        // The badge is reached through its root view, like the header's root in hideBadges.
        binding.badgeLayout.root.setOnClickListener(new MineClickListener(this, 0));
        binding.walletText.setOnClickListener(new MineWalletClickListener(this, 0));
        binding.rechargeLayout.setOnClickListener(new MineActivityClickListener(this, 1));
        binding.settingLayout.setOnClickListener(new MineActionClickListener(this, 2));
        binding.systemMessageLayout.setOnClickListener(new MineActionListener(this, 2));
        binding.thresholdLayout.setOnClickListener(new MineClickListener(this, 1));
        binding.profileLayout.setOnClickListener(new MineWalletClickListener(this, 1));
        binding.firstChargeIcon.setOnClickListener(new MineActionClickListener(this, 0));
        binding.bindAccountText.setOnClickListener(new MineActionListener(this, 0));
        // Wired on every build; the row it sits in only appears when refreshPage finds the app
        // debuggable.
        binding.debugLayout.setOnClickListener(new MineRouteClickListener());

        // Subscribes this fragment to the "login_success" and "updateWalletLayout" events, passing
        // the fragment to each handler.
        EventBus.observe("login_success", this, new FragmentResultHandler(this, 1));
        EventBus.observe("updateWalletLayout", this, new ResultDispatcher(this, 1));
        // Every Integer-typed event posted on the EventBus is delivered to MineBadgeObserver with
        // this fragment.
        EventBus.observeType(Integer.class, new MineBadgeObserver(this));
    }

}
