/*
 * Kotlin callback whose mode picks one of three behaviours for the fragment it was built with. The
 * fragment is cast to the type that mode expects, so a mismatch throws ClassCastException. Mode 0
 * stores a question text on a LiveChannelFragment and shows a reminder, and mode 1 reacts to a
 * login-failure payload from EventBus. Every other mode applies a first-charge reply to a
 * QuestionFragment, and each branch returns null in place of Unit.
 */
package app.fragments.handlers;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.adapter.UiRunnable;
import app.billing.PaymentDialogManager;
import app.util.LiveRoomManager;
import app.util.SessionCache;

import com.sollenix.salvia.api.resp.FirstChargeResp;
import com.sollenix.salvia.ui.activity.BaseFragment;
import com.sollenix.salvia.ui.fragment.LiveChannelFragment;
import com.sollenix.salvia.ui.fragment.QuestionFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FragmentResultHandler2 implements Function1<Object, Unit> {
    public final int mode;
    public final BaseFragment fragment;

    public FragmentResultHandler2(BaseFragment baseFragment, int i) {
        this.mode = i;
        this.fragment = baseFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Object obj) {
        switch (this.mode) {
            case 0:
                LiveChannelFragment liveChannelFragment = (LiveChannelFragment) this.fragment;
                liveChannelFragment.lastMessage = (String) obj;
                liveChannelFragment.showUserQuestion = Boolean.TRUE;
                liveChannelFragment.layoutAnswerRemind.setVisibility(0);
                // After 3000 ms, a UiRunnable with mode 1 for the same fragment runs on the main
                // looper.
                new Handler(Looper.getMainLooper()).postDelayed(new UiRunnable(liveChannelFragment, 1), 3000L);
                return null;
            case 1:
                LiveChannelFragment liveChannelFragment2 = (LiveChannelFragment) this.fragment;
                String str = (String) obj;
                Activity activity = liveChannelFragment2.hostActivity;
                // Only the exact payload "agora_is_logout" has an effect, and only while the host
                // activity is alive; any other string is ignored.
                if (activity != null && !activity.isFinishing() && !TextUtils.isEmpty(str) && str.equals("agora_is_logout")) {
                    LiveRoomManager liveRoomManager = liveChannelFragment2.chatManager;
                    String string = liveChannelFragment2.hostActivity.getString(2131952581);
                    liveRoomManager.getClass();
                    LiveRoomManager.showToast(string);
                    // The reason code is set before exitLive runs, so it is already in place
                    // during the exit tagged "rtm_logout".
                    liveChannelFragment2.unconnectedReason = 5;
                    liveChannelFragment2.exitLive("rtm_logout");
                }
                return null;
            default:
                QuestionFragment questionFragment = (QuestionFragment) this.fragment;
                FirstChargeResp firstChargeResp = (FirstChargeResp) obj;
                int i = QuestionFragment.DEFAULT_MODE;
                questionFragment.getClass();
                // The recharge flag is cached before the dialog decision, whichever branch
                // follows.
                SessionCache.setFirstCharge(firstChargeResp.isRecharge());
                // A missing recharge activity, or a first_recharge_status other than 0, shows the
                // header and dismisses the payment dialog. Only status 0 opens the dialog,
                // anchored on the header icon and root.
                if (firstChargeResp.getRechargeAct() == null || firstChargeResp.getRechargeAct().getFirst_recharge_status() != 0) {
                    questionFragment.binding.header.root.setVisibility(0);
                    PaymentDialogManager.Companion.getInstance().dismiss();
                } else {
                    PaymentDialogManager.Companion.getInstance().show(questionFragment.getActivity(), "quzifirst", questionFragment.binding.header.icon, questionFragment.binding.header.root, false, questionFragment.getChildFragmentManager());
                }
                return null;
        }
    }
}
