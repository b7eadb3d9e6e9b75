package androidx.appcompat.app

import android.view.View
import com.sollenix.salvia.ui.activity.FailRechargeListActivity
import com.sollenix.salvia.ui.activity.TarotGameResponseHandler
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
        }
    }
}
