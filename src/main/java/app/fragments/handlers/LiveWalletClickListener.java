/*
 * Click handler for live room popup buttons; the type given at construction picks the action. Type
 * 0 closes the popup and then updates the channel role to 2, unless the link id is the current
 * user's own uid. Any other type opens WalletActivity for a result, refreshes the live status and
 * closes the popup.
 */
package app.fragments.handlers;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.sollenix.salvia.R;
import com.sollenix.salvia.ui.activity.LiveRoomActivity;
import com.sollenix.salvia.ui.activity.WalletActivity;
import com.sollenix.salvia.ui.fragment.LiveChannelFragment;

import app.ui.Toaster;

public final class LiveWalletClickListener implements View.OnClickListener {

    public final int type;
    public final LiveChannelFragment fragment;
    public final PopupWindow popup;

    public LiveWalletClickListener(LiveChannelFragment liveChannelFragment,
                                   PopupWindow popupWindow, int i) {
        this.type = i;
        this.fragment = liveChannelFragment;
        this.popup = popupWindow;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        PopupWindow popupWindow = this.popup;
        LiveChannelFragment liveChannelFragment = this.fragment;
        switch (type) {
            case 0:
                liveChannelFragment.getClass();
                popupWindow.dismiss();
                // When the link id equals the current user's uid, a str_your_myself toast appears
                // and the role is left unchanged; currentUser must be non-null for this unboxing.
                if (liveChannelFragment.lmId == liveChannelFragment.currentUser.getUid().intValue()) {
                    Context context = liveChannelFragment.hostActivity;
                    new Toaster(context, context.getString(R.string.str_your_myself)).show2();
                    return;
                } else {
                    liveChannelFragment.updateChannelRole(2);
                    return;
                }
            default:
                liveChannelFragment.getClass();
                Intent intent = new Intent();
                intent.setClass(liveChannelFragment.hostActivity, WalletActivity.class);
                // The wallet starts with extras isShowGuide set to 1 and r set to "livefirst".
                intent.putExtra("isShowGuide", 1);
                intent.putExtra("r", "livefirst");
                // Request code 7 lets the fragment's onActivityResult tell the wallet's return
                // apart from other results.
                liveChannelFragment.startActivityForResult(intent, 7);
                LiveRoomActivity.updateLiveStatus(liveChannelFragment.hostActivity);
                popupWindow.dismiss();
                return;
        }
    }
}
