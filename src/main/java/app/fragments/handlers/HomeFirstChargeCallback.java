/*
 * Decides what the home screen shows after a first-charge status response, and also acts as a
 * callback that resets the home guide when the action code is 0. For a response, it caches the
 * recharge flag. It then either shows the first-charge layout or chooses between the payment
 * dialog, a confirm dialog and the recharge entry. That choice uses a per-user prompt count and
 * last-shown time kept in the "recharge" preferences. With a stored count of two or less, the
 * branches that open a dialog return without scheduling the fragment's worker, and every other
 * branch schedules it.
 */
package app.fragments.handlers;

import app.billing.PaymentDialogManager;
import app.util.AppHelper;
import app.util.DialogUtils;
import app.util.SessionCache;
import app.util.SpUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sollenix.salvia.api.resp.FirstChargeResp;
import com.sollenix.salvia.ui.fragment.HomeFragment;

import java.util.TimeZone;

import kotlin.jvm.functions.Function1;

public final class HomeFirstChargeCallback implements Function1
{
    public final int action;
    public final HomeFragment fragment;
    
    @Override
    public final Object invoke(final Object o) {
        final int action = this.action;
        final HomeFragment fragment = this.fragment;
        switch (action) {
            default: {
                final FirstChargeResp firstChargeResp = (FirstChargeResp)o;
                final int initial_PAGE = HomeFragment.INITIAL_PAGE;
                fragment.getClass();
                // Cached before any branching, so the flag is stored on every path through this
                // response.
                SessionCache.setFirstCharge(firstChargeResp.isRecharge());
                // A non-zero flag shows the first-charge layout and hides the recharge entry. If
                // the header is currently visible, it also collapses the header and dismisses the
                // payment dialog.
                if (firstChargeResp.isRecharge() != 0) {
                    fragment.binding.firstChargeLayout.setVisibility(0);
                    fragment.binding.rechargeEntry.setVisibility(8);
                    if (fragment.binding.header.root.getVisibility() == 0) {
                        fragment.binding.header.root.setVisibility(8);
                        PaymentDialogManager.getInstance().dismiss();
                    }
                    fragment.scheduleHomeActivityWorker();
                    return null;
                }
                fragment.binding.firstChargeLayout.setVisibility(8);
                // Count of automatic recharge prompts for this user, keyed by uid plus
                // "showDialogNum". It is 0 when never stored, and only the daily-prompt branch
                // below increments it.
                final int int1 = SpUtils.getInstance("recharge").getInt(SessionCache.getUid() + "showDialogNum", 0);
                // Once the count passes 2, the confirm dialog is never offered again. A
                // first-recharge status of 0 still shows the payment dialog with false as its
                // fifth argument; otherwise only the recharge entry appears.
                if (int1 > 2) {
                    if (firstChargeResp.getRechargeAct() != null && firstChargeResp.getRechargeAct().getFirst_recharge_status() == 0) {
                        PaymentDialogManager.getInstance().show(fragment.getActivity(), "mainfirst", fragment.binding.header.icon, fragment.binding.header.root, false, fragment.getChildFragmentManager());
                    }
                    else {
                        fragment.binding.rechargeEntry.setVisibility(0);
                    }
                    fragment.scheduleHomeActivityWorker();
                    return null;
                }
                // Show the recharge dialog at most once a day
                if (!AppHelper.isSameDay(SpUtils.getInstance("recharge").getLong(SessionCache.getUid() + "showDialogMillis", -1L), System.currentTimeMillis(), TimeZone.getDefault()) && SessionCache.isShowHomeGuide()) {
                    final FirebaseAnalytics analytics = fragment.analytics;
                    if (analytics != null) {
                        analytics.logEvent("home_rechargewin_show", null);
                    }
                    // The guide flag is cleared and the time and count are stored before any
                    // dialog opens, so a second response on the same day falls through to the
                    // branches below. Prompts at counts 0, 1 and 2 store 1, 2 and 3, so at most
                    // three daily prompts happen before the count check above takes over.
                    SessionCache.setShowHomeGuide(false);
                    SpUtils.getInstance("recharge").putLong2(System.currentTimeMillis(), SessionCache.getUid() + "showDialogMillis");
                    SpUtils.getInstance("recharge").putInt2(int1 + 1, SessionCache.getUid() + "showDialogNum");
                    if (firstChargeResp.getRechargeAct() != null && firstChargeResp.getRechargeAct().getFirst_recharge_status() == 0) {
                        fragment.binding.firstChargeLayout.setVisibility(0);
                        fragment.binding.rechargeEntry.setVisibility(8);
                        // This is the only payment-dialog call that passes true, and it is made
                        // only from the daily prompt.
                        PaymentDialogManager.getInstance().show(fragment.getActivity(), "mainfirst", fragment.binding.header.icon, fragment.binding.header.root, true, fragment.getChildFragmentManager());
                    }
                    else {
                        // When there is no first-recharge status of 0, the prompt is a confirm
                        // dialog, and HomeRechargeDialogCallback handles its close and confirm.
                        DialogUtils.showConfirmDialog(fragment.getActivity(), new HomeRechargeDialogCallback(fragment));
                    }
                }
                else if (firstChargeResp.getRechargeAct() != null && firstChargeResp.getRechargeAct().getFirst_recharge_status() == 0) {
                    fragment.binding.firstChargeLayout.setVisibility(0);
                    fragment.binding.rechargeEntry.setVisibility(8);
                    PaymentDialogManager.getInstance().show(fragment.getActivity(), "mainfirst", fragment.binding.header.icon, fragment.binding.header.root, false, fragment.getChildFragmentManager());
                }
                else {
                    fragment.binding.rechargeEntry.setVisibility(0);
                    fragment.scheduleHomeActivityWorker();
                }
                return null;
            }
            // Ignores its string argument and only resets the home guide.
            case 0: {
                final String s = (String)o;
                final int initial_PAGE2 = HomeFragment.INITIAL_PAGE;
                fragment.resetGuide();
                return null;
            }
        }
    }

    public HomeFirstChargeCallback(final HomeFragment fragment, final int action) {
        this.action = action;
        this.fragment = fragment;
    }
}
