/*
 * Whenever the dialog it is attached to is dismissed, for any reason, asks LiveRoomActivity to
 * update the live status for the fragment's host activity.
 */
package app.fragments.handlers;

import android.content.DialogInterface;

import com.sollenix.salvia.ui.activity.LiveRoomActivity;
import com.sollenix.salvia.ui.fragment.LiveChannelFragment;

public final class LiveRoomDismissListener implements DialogInterface.OnDismissListener {
    public final LiveChannelFragment fragment;

    public LiveRoomDismissListener(LiveChannelFragment o) {
        this.fragment = o;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        LiveRoomActivity.updateLiveStatus(this.fragment.hostActivity);
    }
}
