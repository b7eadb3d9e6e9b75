/*
 * Handles clicks around a call in the live channel: scrolling messages to the bottom (0), starting
 * a call (1), hanging up with unconnected reason 3 (2), or showing the queue dialog (any other
 * code). Starting a call goes straight to the queue dialog when the current user's chat type is 1.
 * Otherwise it builds the call dialog once, caches the dialog and its views on the fragment, then
 * refreshes the avatars and price and shows it. Later clicks reuse the cached dialog, so the views
 * looked up on the first build must stay in the fragment's fields.
 */
package app.fragments.handlers;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sollenix.salvia.ui.activity.DismissListener;
import com.sollenix.salvia.ui.fragment.LiveChannelFragment;
import com.sollenix.salvia.ui.widget.MyCircleImageView;

public final class LiveChannelCallDialogClickListener implements View.OnClickListener
{
    public final int action;
    public final LiveChannelFragment fragment;
    
    @Override
    public final void onClick(final View view) {
        final int action = this.action;
        final LiveChannelFragment fragment = this.fragment;
        switch (action) {
            default: {
                final int channel_CODE = LiveChannelFragment.debugFlag;
                fragment.showQueueDialog();
                return;
            }
            case 2: {
                fragment.unconnectedReason = 3;
                fragment.hangUp();
                return;
            }
            case 1: {
                // Both users are required; without them the click does nothing, not even hiding
                // the guide.
                if (fragment.viewedUser == null || fragment.currentUser == null) {
                    return;
                }
                fragment.guideLayout.setVisibility(8);
                if (fragment.currentUser.getChat_type() == 1) {
                    fragment.showQueueDialog();
                }
                else {
                    final String avatar = fragment.viewedUser.getAvatar();
                    final String avatar2 = fragment.currentUser.getAvatar();
                    final double price = fragment.price;
                    // The dialog and Glide both need a context, so a detached fragment makes the
                    // click a no-op once the guide is hidden.
                    if (fragment.getContext() == null) {
                        return;
                    }
                    // Built only on first use and kept on the fragment. Width and height of -1
                    // make it fill the window, with a 0.7 dim behind it.
                    if (fragment.callDialog == null) {
                        fragment.callDialog = new Dialog(fragment.getContext(), android.R.style.Theme_Translucent_NoTitleBar);
                        final WindowManager.LayoutParams attributes = fragment.callDialog.getWindow().getAttributes();
                        attributes.width = -1;
                        attributes.height = -1;
                        attributes.x = 0;
                        attributes.y = 0;
                        attributes.gravity = 17;
                        attributes.dimAmount = 0.7f;
                        fragment.callDialog.getWindow().setAttributes(attributes);
                        fragment.callDialog.getWindow().addFlags(2);
                        fragment.callDialog.setContentView(2131558494);
                        fragment.callDialog.setCanceledOnTouchOutside(false);
                        final TextView callButton = (TextView)fragment.callDialog.findViewById(2131363082);
                        fragment.viewedAvatarView = (MyCircleImageView)fragment.callDialog.findViewById(2131362503);
                        fragment.currentAvatarView = (MyCircleImageView)fragment.callDialog.findViewById(2131362508);
                        fragment.priceText = (TextView)fragment.callDialog.findViewById(2131363152);
                        fragment.callButton = (TextView)fragment.callDialog.findViewById(2131363083);
                        // The first button looked up closes the dialog through action 4 of
                        // LiveChannelDialogClickListener. The dismiss listener is attached only
                        // once, here.
                        callButton.setOnClickListener(new LiveChannelDialogClickListener(fragment, 4));
                        fragment.callDialog.setOnDismissListener(new DismissListener(fragment, 1));
                    }
                    // An empty avatar URL skips loading, so a reused dialog keeps the image it
                    // showed last time.
                    if (!TextUtils.isEmpty(avatar)) {
                        ((RequestBuilder)((RequestBuilder)Glide.with(fragment.getContext()).load(avatar).centerCrop()).dontAnimate()).into(fragment.viewedAvatarView);
                    }
                    if (!TextUtils.isEmpty(avatar2)) {
                        ((RequestBuilder)((RequestBuilder)Glide.with(fragment.getContext()).load(avatar2).centerCrop()).dontAnimate()).into(fragment.currentAvatarView);
                    }
                    // The price is held in hundredths and shown divided by 100. For example, 250
                    // is formatted as 2.5.
                    fragment.priceText.setText(String.format(fragment.hostActivity.getString(2131952562), price / 100.0));
                    // Set on every show, so the call button always runs action 3, which asks for
                    // microphone permission and closes this dialog.
                    fragment.callButton.setOnClickListener(new LiveChannelActionClickListener(fragment, 3));
                    // Prevents showing the cached dialog a second time while it is already
                    // visible.
                    if (!fragment.callDialog.isShowing()) {
                        fragment.callDialog.show();
                    }
                }
                return;
            }
            case 0: {
                fragment.messageAdapter.scrollToBottom();
                return;
            }
        }
    }

    public LiveChannelCallDialogClickListener(final LiveChannelFragment fragment, final int action) {
        this.action = action;
        this.fragment = fragment;
    }
}
