/*
 * Handles further live channel clicks by action code: follow and exit (0), a bottom popup with
 * wallet and other links (1), loading the viewed user's card (2), opening the gift sheet (3),
 * closing the call dialog (4), or toggling the speakerphone (any other code). The branches read
 * shared state from the fragment, such as the host activity, the viewed user and the audio engine.
 * Several of them first check that the host activity is present and not finishing.
 */
package app.fragments.handlers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.adapter.LiveViewerAdapter;
import app.adapter.UserCardCallback;
import app.api.ApiClient;
import app.util.LiveRoomManager;

import com.sollenix.salvia.api.resp.LiveUserResp;
import com.sollenix.salvia.mvp.liveGift.View.LiveGiftBottomActivity;
import com.sollenix.salvia.ui.fragment.LiveChannelFragment;

import io.agora.rtc.RtcEngine;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public final class LiveChannelDialogClickListener implements View.OnClickListener
{
    public final int action;
    public final LiveChannelFragment fragment;
    
    @Override
    public final void onClick(final View view) {
        final int action = this.action;
        final LiveChannelFragment fragment = this.fragment;
        switch (action) {
            default: {
                // The flag is flipped first and passed to the engine. A negative result, or a
                // missing engine treated as -1, flips it back so the flag keeps matching the real
                // speaker state.
                fragment.speakerOn = !fragment.speakerOn;
                final RtcEngine rtcEngine = fragment.chatManager.rtcEngine;
                int enableSpeakerphone;
                if (rtcEngine != null) {
                    enableSpeakerphone = rtcEngine.setEnableSpeakerphone(fragment.speakerOn);
                }
                else {
                    enableSpeakerphone = -1;
                }
                if (enableSpeakerphone < 0) {
                    // Switching failed, restore the previous state
                    fragment.speakerOn = !fragment.speakerOn;
                    // The failure toast is shown only while the host activity is alive.
                    final Activity activity = fragment.hostActivity;
                    if (activity != null && !activity.isFinishing()) {
                        LiveRoomManager.showToast(fragment.hostActivity.getString(2131952496));
                    }
                }
                else if (fragment.speakerOn) {
                    fragment.ivSpeaker.setImageResource(2131231353);
                }
                else {
                    fragment.ivSpeaker.setImageResource(2131231356);
                }
                return;
            }
            case 1: {
                final Activity activity2 = fragment.hostActivity;
                if (activity2 != null && !activity2.isFinishing()) {
                    final View inflate = LayoutInflater.from(fragment.hostActivity).inflate(2131558683, null);
                    // The popup spans the full width with wrapped height, has a transparent
                    // background, closes on outside touches and is shown against the root layout.
                    final PopupWindow popupWindow = new PopupWindow(-1, -2);
                    popupWindow.setContentView(inflate);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setSoftInputMode(16);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                    popupWindow.setAnimationStyle(2132017452);
                    popupWindow.showAtLocation(fragment.rootLayout, 81, 0, 0);
                    final ImageView imageView = (ImageView)inflate.findViewById(2131362335);
                    final TextView textView = (TextView)inflate.findViewById(2131362968);
                    ((TextView)inflate.findViewById(2131363091)).setText(Html.fromHtml(fragment.hostActivity.getString(2131952390)));
                    // Each of the three click targets receives the popup so that it can close it,
                    // and the text view is handled by LiveWalletClickListener.
                    imageView.setOnClickListener(new LivePopupClickListener(fragment, popupWindow, 1));
                    inflate.findViewById(2131362727).setOnClickListener(new com.google.android.material.snackbar.a_2(5, fragment, popupWindow));
                    textView.setOnClickListener(new LiveWalletClickListener(fragment, popupWindow, 1));
                }
                return;
            }
            case 3: {
                final Activity activity3 = fragment.hostActivity;
                if (activity3 != null && !activity3.isFinishing()) {
                    final Intent intent = new Intent();
                    intent.setClass(fragment.hostActivity, LiveGiftBottomActivity.class);
                    // The gift screen receives the source page and the live entity, and it replies
                    // to the fragment under request code 5.
                    intent.putExtra("r", fragment.sourcePage);
                    intent.putExtra("liveEntity", fragment.livePreEntity);
                    fragment.startActivityForResult(intent, 5);
                }
                return;
            }
            case 4: {
                fragment.callDialog.dismiss();
                return;
            }
            case 2: {
                // Requires an adapter, a viewed user and a non-zero uid. The lookup also sends the
                // adapter's keyword and runs on the IO scheduler, and UserCardCallback receives
                // the result on the main thread.
                final LiveViewerAdapter viewerAdapter = fragment.viewerAdapter;
                if (viewerAdapter != null) {
                    final LiveUserResp viewedUser = fragment.viewedUser;
                    if (viewedUser != null) {
                        final int uid = viewedUser.getUid();
                        if (uid != 0) {
                            final ApiClient apiClient = new ApiClient(0);
                            apiClient.service.live(uid, viewerAdapter.keyword).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new UserCardCallback(viewerAdapter));
                        }
                    }
                }
                return;
            }
            case 0: {
                fragment.exitDialog.dismiss();
                // The flag is set even when no user is viewed; in that case no follow request is
                // sent.
                fragment.followAndExit = true;
                if (fragment.viewedUser != null) {
                    // The numeric uid is turned into a string for followUser.
                    final StringBuilder sb = new StringBuilder();
                    sb.append(fragment.viewedUser.getUid());
                    fragment.followUser(sb.toString());
                }
                return;
            }
        }
    }

    public LiveChannelDialogClickListener(final LiveChannelFragment fragment, final int action) {
        this.action = action;
        this.fragment = fragment;
    }
}
