/*
 * When the popup it is attached to closes, the listener asks LiveRoomActivity to update the live
 * status of the fragment's host activity.
 */
package app.fragments.handlers;

import android.widget.PopupWindow;

import com.sollenix.salvia.ui.activity.LiveRoomActivity;
import com.sollenix.salvia.ui.fragment.LiveChannelFragment;

public final class LiveDismissListener implements PopupWindow.OnDismissListener {
    public final LiveChannelFragment fragment;

    public LiveDismissListener(LiveChannelFragment liveChannelFragment) {
        this.fragment = liveChannelFragment;
    }

    @Override
    public final void onDismiss() {
        LiveRoomActivity.updateLiveStatus(this.fragment.hostActivity);
    }
}
