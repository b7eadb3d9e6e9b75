/*
 * Opens two screens from the profile fragment through its activity-result launchers. Action 0
 * opens the user-info editor with type 1. Any other code opens the ticket page through a deep link
 * built from a string-resource scheme and limited to this app's package.
 */
package app.fragments.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sollenix.salvia.ui.activity.PerfectUserInfoActivity;
import com.sollenix.salvia.ui.fragment.MineFragment;

public final class MineActivityClickListener implements View.OnClickListener
{
    public final int action;
    public final MineFragment fragment;
    
    @Override
    public final void onClick(final View view) {
        final int action = this.action;
        final MineFragment fragment = this.fragment;
        switch (action) {
            default: {
                final int default_FLAG = MineFragment.DEFAULT_FLAG;
                fragment.getClass();
                final Intent intent = new Intent();
                intent.setPackage(fragment.requireActivity().getPackageName());
                intent.setData(Uri.parse(fragment.requireActivity().getResources().getString(2131952432) + "://ticket"));
                // The reply arrives through the fragment's review launcher.
                fragment.reviewResultLauncher.launch(intent);
                return;
            }
            case 0: {
                final int default_FLAG2 = MineFragment.DEFAULT_FLAG;
                fragment.getClass();
                final Intent intent2 = new Intent();
                intent2.setClass(fragment.getActivity(), PerfectUserInfoActivity.class);
                intent2.putExtra("type", 1);
                // The editor receives a type extra of 1, and its result comes back through the
                // settings launcher.
                fragment.settingsResultLauncher.launch(intent2);
                return;
            }
        }
    }

    public MineActivityClickListener(final MineFragment fragment, final int action) {
        this.action = action;
        this.fragment = fragment;
    }
}
