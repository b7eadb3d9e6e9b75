/*
 * Button handler for the close confirmation dialog: every button index leaves the live room with
 * the reason tag "doClose_dialog".
 */
package app.fragments.handlers;

import com.sollenix.salvia.ui.fragment.LiveChannelFragment;

import dialog.MessageDialog;

// 关闭确认回调
public final class LiveCloseDialogListener implements MessageDialog.ButtonListener {

    public final LiveChannelFragment fragment;

    public LiveCloseDialogListener(LiveChannelFragment liveChannelFragment) {
        this.fragment = liveChannelFragment;
    }

    @Override
    public final void onClick(int i) {
        this.fragment.exitLive("doClose_dialog");
    }
}
