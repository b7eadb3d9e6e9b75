/*
 * Passes the permission library's result to the tarot activity. A grant of every permission calls
 * loadTarotCards, a partial grant shows the denied toast, and a refusal shows a toast only when
 * the library reports allManuallyOpenPermission.
 */
package com.sollenix.salvia.ui.activity;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.sollenix.salvia.R;

import java.util.ArrayList;


public final class PermissionCallback implements permission.PermissionCallback {

    public final TarotDivineGameActivity activity;

    public PermissionCallback(TarotDivineGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGranted(@NonNull ArrayList grantedPermissions, boolean allAuthorize) {
        if (allAuthorize) {
            activity.loadTarotCards();
        } else {
            Toast.makeText(activity, activity.getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onDenied(@NonNull ArrayList neverAskAgainPermissions,
                                boolean allManuallyOpenPermission) {
        if (allManuallyOpenPermission) {
            Toast.makeText(activity, activity.getString(R.string.no_permission_no_tip), Toast.LENGTH_SHORT).show();
        }
    }

}
