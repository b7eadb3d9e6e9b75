/*
 * Mine tab click handler with two modes. Mode 0 builds an intent limited to this app's package for
 * the "accompanyhistory" deep link and launches it through pickResultLauncher, so its result
 * returns to the fragment. Any other mode opens the "settings" deep link with an empty JSON intent
 * argument through AppHelper.openUri. Both links take their scheme from the same string resource.
 */
package app.fragments.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.util.AppHelper;

import com.sollenix.salvia.ui.fragment.MineFragment;

public final class MineClickListener implements View.OnClickListener {
    public final int mode;
    public final MineFragment fragment;

    public MineClickListener(MineFragment mineFragment, int i) {
        this.mode = i;
        this.fragment = mineFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                int i = MineFragment.DEFAULT_FLAG;
                this.fragment.getClass();
                Intent intent = new Intent();
                intent.setPackage(this.fragment.requireActivity().getPackageName());
                intent.setData(Uri.parse(this.fragment.requireActivity().getResources().getString(2131952432) + "://accompanyhistory"));
                this.fragment.pickResultLauncher.launch(intent);
                return;
            default:
                int i2 = MineFragment.DEFAULT_FLAG;
                AppHelper.openUri(this.fragment.requireActivity(), this.fragment.getString(2131952432) + "://settings?intent={}");
                return;
        }
    }
}
