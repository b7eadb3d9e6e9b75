/*
 * Handles the reply to an account-binding request on the profile screen. A reply whose msg is "ok"
 * stores the bind flag and the returned email in local preferences. It then sends a "doLogin"
 * event with an empty value map to the Flutter side. If the activity is still alive, it hides the
 * bind entry and shows the VIP dialog with mode 0. A failure signs out of Google and shows the
 * same dialog with mode 1. Loading is shown on start and dismissed in both outcomes.
 */
package app.fragments.handlers;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.sollenix.salvia.ui.fragment.MineFragment;

import java.util.HashMap;

import app.api.ApiException;
import app.api.BaseObserver;
import app.billing.GoogleSignInHelper;
import app.flutter.FlutterEventChannel;
import app.flutter.FlutterPrefsInitializer;
import app.util.DialogUtils;
import app.util.SpUtils;

// 绑定邮箱回调
public final class MineBindCallback extends BaseObserver {
    public final MineFragment fragment;

    public MineBindCallback(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }

    @Override // app.api.BaseObserver
    public final void onStart() {
        this.fragment.showLoading();
    }

    @Override // app.api.BaseObserver
    public final void onSuccess(@NonNull Object obj) {
        JsonObject jsonObject = (JsonObject) obj;
        MineFragment mineFragment = this.fragment;
        mineFragment.dismissLoading();
        // Any msg other than "ok" only clears the loading indicator: nothing is stored, sent or
        // shown. A reply without msg throws.
        if ("ok".equals(jsonObject.get("msg").getAsString())) {
            SpUtils.getDefault().putBoolean2("isBind", true);
            String email = jsonObject.get("email").getAsString();
            FlutterPrefsInitializer.prefs().putString2("email", email);
            HashMap eventValue = new HashMap<>();
            HashMap event = new HashMap<>();
            event.put("key", "doLogin");
            event.put("value", eventValue);
            // The event is sent before the activity check, so Flutter learns of the login even
            // when the screen is already closing.
            FlutterEventChannel.InstanceHolder.instance.sendEvent(event);
            if (mineFragment.getActivity() == null || mineFragment.getActivity().isFinishing()) {
                return;
            }
            mineFragment.binding.bindAccountText.setVisibility(View.GONE);
            mineFragment.binding.bindDivider.setVisibility(View.GONE);
            DialogUtils.showVipDialog(mineFragment.requireActivity(), 0);
        }
    }

    @Override // app.api.BaseObserver
    public final void onFailure(@NonNull ApiException apiException) {
        MineFragment mineFragment = this.fragment;
        mineFragment.dismissLoading();
        // Sign-out runs before the activity check, so the Google session ends even when no dialog
        // can be shown.
        GoogleSignInHelper.signOut();
        if (mineFragment.getActivity() == null || mineFragment.getActivity().isFinishing()) {
            return;
        }
        DialogUtils.showVipDialog(mineFragment.requireActivity(), 1);
    }
}
