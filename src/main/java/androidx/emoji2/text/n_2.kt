package androidx.emoji2.text

import android.view.View
import app.gift.GiftQueueManager
import com.netease.nimlib.sdk.InvocationFuture
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.sollenix.salvia.ui.activity.ClearRecordActivity
import com.sollenix.salvia.ui.activity.ClearRecordRequestCallback
import com.sollenix.salvia.ui.activity.NewImChatActivity
import com.sollenix.salvia.ui.activity.TarotDisabuseActivity
import com.sollenix.salvia.ui.activity.TarotDisabuseAnimationListener
import com.sollenix.salvia.R
import com.sollenix.salvia.ui.activity.VoiceActivity
import com.sollenix.salvia.ui.activity.VoiceDelayTask
import com.sollenix.salvia.ui.activity.VoiceStopTask
import com.sollenix.salvia.ui.activity.WalletActivity

/**
 * The app's deferred UI steps that its callers post under this name (an R8 lambda group; the
 * emoji2 library holds no such class). [kind] picks the step and [target] is cast to its owner.
 */
class n_2(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // The next queued gift banner: message 1 of the manager's handler shows it.
            16 -> (target as GiftQueueManager).handler.sendEmptyMessage(1)
            // The record counts have arrived; the IM conversations a moment later (ClearRecordRequestCallback).
            @Suppress("UNCHECKED_CAST")
            17 -> (NIMClient.getService(MsgService::class.java).queryRecentContacts() as InvocationFuture<Any>)
                .setCallback(ClearRecordRequestCallback(target as ClearRecordActivity))
            // The keyboard has gone down; the emoticon picker takes its place.
            20 -> (target as NewImChatActivity).binding.emoticonPicker.visibility = View.VISIBLE
            // The intro plays once; its end shows the start area (TarotDisabuseAnimationListener).
            21 -> {
                val activity = target as TarotDisabuseActivity
                activity.introAnimation.addAnimatorListener(TarotDisabuseAnimationListener(activity))
                activity.introAnimation.playAnimation()
            }
            // Ten seconds of the call are left: the last call to recharge.
            24 -> (target as VoiceActivity).let { it.showToast2(it.getString(R.string.voice_low_balance_content)) }
            // The RTM login was lost during a call: the call ends, as a live room does.
            26 -> (target as VoiceActivity).hangUpCall(5, "rtm_logout")
            // Three seconds into a call it can no longer be cancelled.
            25 -> VoiceStopTask((target as VoiceDelayTask).activity).run()
            // The recharge tips shown by showRechargeTips go away again.
            27 -> (target as WalletActivity).setTipsVisible(false)
        }
    }
}
