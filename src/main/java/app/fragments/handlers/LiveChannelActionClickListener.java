/*
 * Routes clicks in the live channel screen to one of six actions, chosen by the code passed at
 * construction. They are: leaving after the exit dialog closes (0), opening the last message as a
 * Flutter page (1), opening the chat input screen (2), requesting microphone permission for a call
 * (3), opening the wallet (4), or closing the welfare dialog (any other code).
 */
package app.fragments.handlers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.sollenix.salvia.flutter.FlutterPageActivity;
import com.sollenix.salvia.ui.activity.LiveChatActivity;
import com.sollenix.salvia.ui.activity.LiveRoomActivity;
import com.sollenix.salvia.ui.fragment.LiveChannelFragment;

import permission.PermissionRequest;

public final class LiveChannelActionClickListener implements View.OnClickListener
{
    public final int action;
    public final LiveChannelFragment fragment;
    
    @Override
    public final void onClick(final View view) {
        final int action = this.action;
        final LiveChannelFragment fragment = this.fragment;
        switch (action) {
            default: {
                fragment.welfareDialog.dismiss();
                return;
            }
            case 4: {
                final int channel_CODE = LiveChannelFragment.debugFlag;
                fragment.openWallet(3);
                return;
            }
            case 3: {
                final int channel_CODE2 = LiveChannelFragment.debugFlag;
                final PermissionRequest permissionRequest = new PermissionRequest(fragment.getActivity());
                permissionRequest.permission("android.permission.RECORD_AUDIO");
                // LivePermissionCallback receives the permission result. The call dialog is
                // dismissed right after the request is made, not after it is answered.
                permissionRequest.request(new LivePermissionCallback(fragment));
                fragment.callDialog.dismiss();
                return;
            }
            case 2: {
                final int channel_CODE3 = LiveChannelFragment.debugFlag;
                fragment.getClass();
                final Intent intent = new Intent();
                intent.setClass(fragment.hostActivity, LiveChatActivity.class);
                // The current draft text is passed in as "content", and the result returns to the
                // fragment under request code 1.
                intent.putExtra("content", fragment.lastText);
                fragment.startActivityForResult(intent, 1);
                return;
            }
            case 1: {
                final Activity activity = fragment.hostActivity;
                // The last message is parsed as the page URI, so nothing opens if it is empty or
                // if the host activity is gone or finishing.
                if (activity != null && !activity.isFinishing() && !TextUtils.isEmpty(fragment.lastMessage)) {
                    final Intent intent2 = new Intent(fragment.hostActivity, FlutterPageActivity.class);
                    intent2.setData(Uri.parse(fragment.lastMessage));
                    intent2.putExtra("is_live", 1);
                    fragment.startActivity(intent2);
                }
                return;
            }
            case 0: {
                fragment.exitDialog.dismiss();
                // The exit dialog is closed before the live status is updated on the host
                // activity.
                LiveRoomActivity.updateLiveStatus(fragment.hostActivity);
                return;
            }
        }
    }

    public LiveChannelActionClickListener(final LiveChannelFragment fragment, final int action) {
        this.action = action;
        this.fragment = fragment;
    }
}
