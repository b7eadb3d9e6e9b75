/*
 * Reacts to the outcome of a runtime permission request made for a live channel. When every
 * requested permission is granted, the next step depends on the current user's chat type. A
 * partial grant only shows a toast.
 */
package app.fragments.handlers;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.sollenix.salvia.ui.fragment.LiveChannelFragment;

import java.util.ArrayList;

import permission.PermissionCallback;
import permission.PermissionRequest;

public final class LivePermissionCallback implements PermissionCallback {
    public final LiveChannelFragment fragment;

    public LivePermissionCallback(LiveChannelFragment o) {
        this.fragment = o;
    }

    @Override
    public final void onDenied(@NonNull ArrayList permissions, boolean quick) {
        // The toast and the settings page happen only when quick is true; otherwise nothing is
        // done.
        if (quick) {
            LiveChannelFragment o = this.fragment;
            Toast.makeText(o.getActivity(), o.getString(2131952265), Toast.LENGTH_SHORT).show();
            PermissionRequest.openSettings(o.getActivity(), permissions);
        }
    }

    @Override
    public final void onGranted(@NonNull ArrayList permissions, boolean allGranted) {
        LiveChannelFragment o = this.fragment;
        if (allGranted) {
            // Chat type 0 calls loadLiveInfo(true), and any other value calls
            // updateChannelRole(1). currentUser must already be set when this callback fires.
            if (o.currentUser.getChat_type() != 0) {
                o.updateChannelRole(1);
            } else {
                o.loadLiveInfo(true);
            }
        } else {
            // Reached when only some permissions were granted; the flow stops after the toast,
            // without loading info or changing the role.
            Toast.makeText(o.getActivity(), o.getString(2131952186), Toast.LENGTH_SHORT).show();
        }
    }
}
