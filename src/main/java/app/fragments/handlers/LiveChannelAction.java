/*
 * Dialog button listener that, whichever button is pressed, asks LiveRoomActivity to update the
 * live status for the fragment's host activity. The which argument is ignored.
 */
package app.fragments.handlers;

import com.sollenix.salvia.ui.activity.LiveRoomActivity;
import com.sollenix.salvia.ui.fragment.LiveChannelFragment;

import dialog.MessageDialog;

public final class LiveChannelAction implements MessageDialog.ButtonListener {
    public final LiveChannelFragment fragment;

    public LiveChannelAction(LiveChannelFragment o) {
        this.fragment = o;
    }

    @Override
    public final void onClick(int which) {
        LiveRoomActivity.updateLiveStatus(this.fragment.hostActivity);
    }
}
