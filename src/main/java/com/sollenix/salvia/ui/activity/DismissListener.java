/*
 * Dialog dismiss listener that branches on kind. Kind 0 casts target to VoiceGoToChatActivity and
 * finishes it. Any other kind casts target to LiveChannelFragment and passes its hostActivity to
 * LiveRoomActivity.updateLiveStatus.
 */
package com.sollenix.salvia.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;

import com.sollenix.salvia.ui.fragment.LiveChannelFragment;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DismissListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int kind = this.kind;
        Object target = this.target;
        // target must have the type its kind casts it to, or onDismiss throws ClassCastException.
        switch (kind) {
            case 0:
                Activity activity = (VoiceGoToChatActivity) target;
                int code = VoiceGoToChatActivity.ZERO;
                activity.finish();
                return;
            default:
                LiveRoomActivity.updateLiveStatus(((LiveChannelFragment) target).hostActivity);
                return;
        }
    }
}
