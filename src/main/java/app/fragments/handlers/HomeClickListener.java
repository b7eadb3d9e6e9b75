/*
 * One click listener shared by several HomeFragment views, which picks its action from the
 * switching value given at construction. Value 0 logs a recharge-icon click and opens the wallet.
 * Value 1 logs an answer event and launches an intent for the app's own userquestion deep link
 * through the fragment's result launcher. Any other value opens the search deep link. Analytics
 * logging is skipped when the fragment has no FirebaseAnalytics instance.
 */
package app.fragments.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import app.util.AppHelper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sollenix.salvia.ui.fragment.HomeFragment;

public final class HomeClickListener implements View.OnClickListener {
    public final HomeFragment fragment;
    public final int switching;

    public HomeClickListener(HomeFragment o, int switching) {
        this.switching = switching;
        this.fragment = o;
    }

    @Override
    public final void onClick(View v) {
        int i = this.switching;
        HomeFragment o = this.fragment;
        switch(i) {
            case 0: {
                FirebaseAnalytics firebaseAnalytics = o.analytics;
                if(firebaseAnalytics != null) {
                    firebaseAnalytics.logEvent("home_rechargeicon_click", null);
                }
                o.openWallet(1);
                return;
            }
            case 1: {
                FirebaseAnalytics firebaseAnalytics1 = o.analytics;
                if(firebaseAnalytics1 != null) {
                    firebaseAnalytics1.logEvent("home_toAnswer", null);
                }
                Intent intent = new Intent();
                // Setting the package restricts the intent so the deep link resolves only inside
                // this app.
                intent.setPackage(o.getActivity().getPackageName());
                // The scheme comes from a string resource, so both deep links follow whatever
                // scheme that resource holds.
                Uri uri = Uri.parse(o.getActivity().getResources().getString(2131952432)
                        + "://userquestion?intent={}");
                intent.setData(uri);
                ActivityResultLauncher<Intent> answerLauncher = o.resultLauncher;
                if(answerLauncher != null) {
                    // Launching through the fragment's launcher lets the fragment receive the
                    // result. With no launcher, nothing is opened.
                    answerLauncher.launch(intent);
                }
                return;
            }
            default: {
                AppHelper.openUri(o.getActivity(), (o.getActivity().getResources().getString(2131952432) + "://search"));
            }
        }
    }
}
