/*
 * Handles the server reply to a request to join a voice link in the live room. onStart shows a
 * loading indicator, and onFailure hides it and shows the error text as a toast. onSuccess parses
 * the reply and branches on its status string: "0" accepts the link, "7" reports a low balance,
 * and anything else shows the server message. On acceptance, the delay, price and channel are
 * stored on the fragment. Chat type 0 then switches the screen into the connected call and the RTC
 * role to 1; other chat types send a type 21 message instead. LiveMoneyCallback reaches the
 * fragment back through this object.
 */
package app.fragments.handlers;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.sollenix.salvia.R;
import com.sollenix.salvia.api.resp.LiveUserResp;
import com.sollenix.salvia.entity.LiveMsgEntity;
import com.sollenix.salvia.entity.LiveQiangEntity;
import com.sollenix.salvia.entity.VoiceConnectedEntity;
import com.sollenix.salvia.ui.fragment.LiveChannelFragment;
import com.sollenix.salvia.ui.fragment.LiveRefreshTask;

import java.util.Timer;

import org.json.JSONException;

import app.api.ApiException;
import app.api.BaseObserver;
import app.api.parse.LiveQiangParser;
import app.util.DialogUtils;
import app.util.LiveRoomManager;

public final class LiveQiangCallback extends BaseObserver {

    public final LiveChannelFragment fragment;
    /**
     * Decides whether a status "7" reply opens the payment dialog; when false, that reply has no
     * visible effect.
     */
    public final boolean showDialog;

    public LiveQiangCallback(LiveChannelFragment liveChannelFragment, boolean z) {
        this.fragment = liveChannelFragment;
        this.showDialog = z;
    }

    @Override
    public final void onStart() {
        LiveChannelFragment liveChannelFragment = this.fragment;
        // No loading indicator is shown once the host activity is gone or finishing.
        if (liveChannelFragment.hostActivity == null || liveChannelFragment.hostActivity.isFinishing()) {
            return;
        }
        liveChannelFragment.showLoading();
    }

    @Override
    public final void onFailure(@NonNull ApiException apiException) {
        LiveChannelFragment liveChannelFragment = this.fragment;
        // Loading is dismissed before the activity check, so the indicator clears even when no
        // toast can be shown.
        liveChannelFragment.dismissLoading();
        Activity activity = liveChannelFragment.hostActivity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LiveRoomManager liveRoomManager = liveChannelFragment.chatManager;
        String str = apiException.getMessage();
        liveRoomManager.getClass();
        LiveRoomManager.showToast(str);
    }

    @Override
    public final void onSuccess(@NonNull Object obj) {
        LiveQiangEntity entity;
        JsonObject jsonObject = (JsonObject) obj;
        LiveChannelFragment liveChannelFragment = this.fragment;
        liveChannelFragment.dismissLoading();
        Activity activity = liveChannelFragment.hostActivity;
        if (activity != null && !activity.isFinishing()) {
            try {
                // The JsonObject is turned back into text for the parser. A JSONException is
                // rethrown as a RuntimeException rather than routed to onFailure.
                entity = LiveQiangParser.parseLiveQiang(jsonObject.toString());
            } catch (JSONException e3) {
                throw new RuntimeException(e3);
            }
            if (entity.getRecharge_config() != null) {
                new VoiceConnectedEntity().setRecharge_config(entity.getRecharge_config());
            }
            String status = entity.getStatus();
            // getClass() throws a NullPointerException for a reply without a status, so status is
            // non-null past this line.
            status.getClass();
            if (status.equals("0")) {
                liveChannelFragment.delaySeconds = entity.getTime();
                liveChannelFragment.price = entity.getPrice();
                liveChannelFragment.lmChannel = entity.getChannel();
                // Chat type 0 enters the call at once; any other chat type only announces the link
                // by message.
                if (liveChannelFragment.currentUser.getChat_type() == 0) {
                    LiveUserResp viewedUser = liveChannelFragment.viewedUser;
                    // Without both user records nothing is shown, though the delay, price and
                    // channel are already stored above.
                    if (viewedUser == null || liveChannelFragment.currentUser == null) {
                        return;
                    }
                    // Both analytics services record the connection before the screen switches to
                    // the call layout.
                    AppsFlyerLib.getInstance().logEvent(liveChannelFragment.hostActivity, "af_achievement_unlocked", null);
                    FirebaseAnalytics.getInstance(liveChannelFragment.hostActivity).logEvent("achievement_unlocked", null);
                    ((RequestBuilder) Glide.with(liveChannelFragment.hostActivity).load(viewedUser.getAvatar()).centerCrop()).into(liveChannelFragment.avatarLeft);
                    ((RequestBuilder) Glide.with(liveChannelFragment.hostActivity).load(liveChannelFragment.currentUser.getAvatar()).centerCrop()).into(liveChannelFragment.avatarRight);
                    liveChannelFragment.tvMicStatus.setText(liveChannelFragment.hostActivity.getString(R.string.str_qiang_connected));
                    liveChannelFragment.layoutWaitingCard.setVisibility(View.GONE);
                    liveChannelFragment.tvWaitingHint.setVisibility(View.GONE);
                    // liveState 2 marks the connected call; LiveEventRunnable2 tests for this
                    // value when role changes arrive.
                    liveChannelFragment.liveState = 2;
                    liveChannelFragment.layoutCallPanel.setVisibility(View.VISIBLE);
                    if (liveChannelFragment.liveState == 1) {
                        liveChannelFragment.layoutControls.setVisibility(View.GONE);
                    } else {
                        liveChannelFragment.layoutControls.setVisibility(View.VISIBLE);
                    }
                    // Any running timer is cancelled and replaced, so only one refresh task is
                    // pending; it fires once, 5000 ms later.
                    Timer timer = liveChannelFragment.liveTimer;
                    if (timer != null) {
                        timer.cancel();
                    }
                    liveChannelFragment.liveTimer = new Timer();
                    liveChannelFragment.liveTimer.schedule(new LiveRefreshTask(liveChannelFragment), 5000L);
                    // A negative result from switching to role 1 means the switch failed, so the
                    // role is set back to 2 and the fragment returns to idle.
                    int iSwitchRole = liveChannelFragment.chatManager.switchRole(1);
                    if (iSwitchRole >= 0) {
                        return;
                    }
                    liveChannelFragment.chatManager.switchRole(2);
                    liveChannelFragment.resetToIdle();
                    return;
                }
                if (liveChannelFragment.currentUser != null) {
                    // For other chat types, a type 21 message with the user's avatar, name, link
                    // channel and consumption image is sent, and nothing is shown locally.
                    LiveMsgEntity liveMsgEntity = new LiveMsgEntity();
                    liveMsgEntity.setUid(liveChannelFragment.currentUser.getUid());
                    liveMsgEntity.setAvatar(liveChannelFragment.currentUser.getAvatar());
                    liveMsgEntity.setName(liveChannelFragment.currentUser.getNickname());
                    liveMsgEntity.setLmChannel(liveChannelFragment.lmChannel);
                    liveMsgEntity.setLvImageUrl(liveChannelFragment.currentUser.getAllConsumptionImg());
                    liveMsgEntity.setType(21);
                    liveChannelFragment.chatManager.sendMessage(liveMsgEntity);
                    return;
                }
                return;
            }
            // Statuses other than "0" and "7" show the server's message; with chat type 1, the
            // channel role is also set back to 2.
            if (!status.equals("7")) {
                LiveRoomManager liveRoomManager = liveChannelFragment.chatManager;
                String msg = entity.getMsg();
                liveRoomManager.getClass();
                LiveRoomManager.showToast(msg);
                if (liveChannelFragment.currentUser.getChat_type() != 1) {
                    return;
                }
                liveChannelFragment.updateChannelRole(2);
                return;
            }
            if (this.showDialog) {
                // The delay and price from the reply are stored before the dialog opens;
                // confirming the dialog runs LiveMoneyCallback, which opens the wallet.
                liveChannelFragment.delaySeconds = entity.getTime();
                liveChannelFragment.price = entity.getPrice();
                Activity activity2 = liveChannelFragment.hostActivity;
                DialogUtils.showPaymentDialog(activity2, "-1", activity2.getString(R.string.str_balance_not_enough), new LiveMoneyCallback(this));
            }
        }
    }
}
