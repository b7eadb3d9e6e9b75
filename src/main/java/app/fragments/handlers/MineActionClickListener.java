/*
 * Handles three clicks on the profile screen by action code. Code 0 logs an event and opens the
 * recharge confirm dialog with RechargeDialogListener, code 1 opens the follow list through a deep
 * link, and any other code opens service chat with the application's pending message.
 */
package app.fragments.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.util.DialogUtils;

import com.sollenix.salvia.MyApplication;
import com.sollenix.salvia.ui.activity.NewImChatActivity;
import com.sollenix.salvia.ui.fragment.MineFragment;

public final class MineActionClickListener implements View.OnClickListener
{
    public final int action;
    public final MineFragment fragment;
    
    @Override
    public final void onClick(final View view) {
        final int action = this.action;
        final MineFragment fragment = this.fragment;
        switch (action) {
            case 1: {
                final int default_FLAG = MineFragment.DEFAULT_FLAG;
                fragment.getClass();
                final Intent intent = new Intent();
                // The intent is limited to this app's own package, and its URI is a scheme string
                // resource plus "://accompanyfollow". The result comes back through the fragment's
                // pick launcher.
                intent.setPackage(fragment.requireActivity().getPackageName());
                intent.setData(Uri.parse(fragment.requireActivity().getResources().getString(2131952432) + "://accompanyfollow"));
                fragment.pickResultLauncher.launch(intent);
                return;
            }
            default: {
                final int default_FLAG2 = MineFragment.DEFAULT_FLAG;
                fragment.getClass();
                final int request_CODE = NewImChatActivity.REQUEST_CODE;
                // The pending message is read from the application instance at click time and sent
                // with the source tag "mine".
                NewImChatActivity.Launcher.startServiceChat(fragment.requireActivity(), MyApplication.getInstance().pendingMessage, "mine");
                return;
            }
            case 0: {
                fragment.analytics.logEvent("mytab_rechargewin_show", null);
                DialogUtils.showConfirmDialog(fragment.requireActivity(), new RechargeDialogListener(fragment));
                return;
            }
        }
    }

    public MineActionClickListener(final MineFragment fragment, final int action) {
        this.action = action;
        this.fragment = fragment;
    }
}
