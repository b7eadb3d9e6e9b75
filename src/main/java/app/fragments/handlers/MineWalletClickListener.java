/*
 * Mine tab click handler with two modes. Mode 0 launches the "wallet" deep link, limited to this
 * app's package and built on a scheme from a string resource, through loginResultLauncher so its
 * result returns to the fragment. Any other mode asks the fragment to request a review.
 */
package app.fragments.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sollenix.salvia.ui.fragment.MineFragment;

public final class MineWalletClickListener implements View.OnClickListener {
    public final int mode;
    public final MineFragment fragment;

    public MineWalletClickListener(MineFragment mineFragment, int i) {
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
                intent.setData(Uri.parse(this.fragment.requireActivity().getResources().getString(2131952432) + "://wallet"));
                this.fragment.loginResultLauncher.launch(intent);
                return;
            default:
                int i2 = MineFragment.DEFAULT_FLAG;
                // The review is requested only while the fragment's activity is attached and not
                // finishing.
                if (this.fragment.getActivity() == null || this.fragment.getActivity().isFinishing()) {
                    return;
                }
                this.fragment.requestReview();
                return;
        }
    }
}
