/*
 * Click handler for buttons in a live room popup; the type given at construction picks the action.
 * Type 0 closes the popup and requests the RECORD_AUDIO permission, and a permission callback on
 * the fragment handles the result. Any other type closes the popup and asks LiveRoomActivity to
 * update the host activity's live status.
 */
package app.fragments.handlers;

import android.view.View;
import android.widget.PopupWindow;

import com.sollenix.salvia.ui.activity.LiveRoomActivity;
import com.sollenix.salvia.ui.fragment.LiveChannelFragment;

import permission.PermissionRequest;

// 开启语音
public final class LivePopupClickListener implements View.OnClickListener {
    public final int type;
    public final LiveChannelFragment fragment;
    public final PopupWindow popup;

    public LivePopupClickListener(LiveChannelFragment liveChannelFragment,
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
                // The request is built on the fragment's current activity, so the fragment must
                // still be attached when the button is clicked.
                PermissionRequest permissionRequest = new PermissionRequest(liveChannelFragment.getActivity());
                permissionRequest.permission("android.permission.RECORD_AUDIO");
                permissionRequest.request(new LivePermissionCallback(liveChannelFragment));
                return;
            default:
                liveChannelFragment.getClass();
                popupWindow.dismiss();
                LiveRoomActivity.updateLiveStatus(liveChannelFragment.hostActivity);
                return;
        }
    }
}
