package androidx.appcompat.app

import android.view.View
import app.rtm.RtmManager
import com.sollenix.salvia.R
import com.sollenix.salvia.ui.activity.FailRechargeListActivity
import com.sollenix.salvia.ui.activity.IntegerFunction1
import com.sollenix.salvia.ui.activity.NoOpFunction0
import com.sollenix.salvia.ui.activity.TarotGameResponseHandler
import com.sollenix.salvia.ui.activity.VoiceActivity
import com.sollenix.salvia.util.googlepay.LocalJsonBean

/**
 * The app's deferred UI steps that its callers post under this name (an R8 lambda group; appcompat
 * holds no such class). [kind] picks the step; [first] and [second] are cast to its types.
 */
class l_2(val kind: Int, val first: Any?, val second: Any?) : Runnable {
    override fun run() {
        when (kind) {
            // The stored purchases found for this user fill the failed-recharge list.
            25 -> {
                val adapter = (first as FailRechargeListActivity).adapter
                if (adapter != null) {
                    adapter.orders.clear()
                    @Suppress("UNCHECKED_CAST")
                    adapter.orders.addAll(second as List<LocalJsonBean>)
                    adapter.notifyDataSetChanged()
                }
            }
            // The picked card is drawn (TarotGameActivity.detailResp); the deck is cut next, with the button back.
            26 -> {
                val activity = (first as TarotGameResponseHandler).activity
                if (!activity.isFinishing) {
                    androidx.activity.n_2(activity, 24).run()
                    activity.startButton.visibility = View.VISIBLE
                }
            }
            // Forty seconds of ringing with no answer (an answer clears this step): the invitation
            // is withdrawn and the server hears the call end unconnected.
            27 -> {
                val activity = first as VoiceActivity
                if (!activity.isFinishing) {
                    activity.showToast(activity.getString(R.string.voice_call_no_answer))
                    RtmManager.getInstance().leaveChannel(activity.rtcEngine, NoOpFunction0(0), IntegerFunction1(0))
                    activity.endCall(10, activity.getString(R.string.connect_timeout))
                }
            }
        }
    }
}
