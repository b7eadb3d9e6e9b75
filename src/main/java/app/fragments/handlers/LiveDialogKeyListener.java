/*
 * Key listener for the fragment's user-info dialog that turns a back press into leaving the live
 * session.
 */
package app.fragments.handlers;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.sollenix.salvia.ui.fragment.LiveChannelFragment;

public final class LiveDialogKeyListener implements DialogInterface.OnKeyListener {
    public final LiveChannelFragment fragment;
    public final String url;

    public LiveDialogKeyListener(LiveChannelFragment o, String v) {
        this.fragment = o;
        this.url = v;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        LiveChannelFragment o = this.fragment;
        // Key code 4 is KeyEvent.KEYCODE_BACK, and only that key is consumed. It dismisses
        // userInfoDialog, sets unconnectedReason to 5 and calls exitLive with the stored url.
        // Every other key returns false, so the dialog handles it normally.
        boolean isBack = keyCode == 4;
        if (isBack) {
            o.userInfoDialog.dismiss();
            o.unconnectedReason = 5;
            o.exitLive(this.url);
            return true;
        } else {
            int i = LiveChannelFragment.debugFlag;
            return false;
        }
    }
}
