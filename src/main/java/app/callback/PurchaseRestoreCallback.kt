package app.callback

import android.text.TextUtils
import com.sollenix.salvia.ui.activity.WalletActivity
import com.sollenix.salvia.util.googlepay.LocalJsonBean
import app.callback.b
import org.litepal.crud.callback.FindMultiCallback
import app.billing.GooglePayManager

class PurchaseRestoreCallback(
    val activity: Any?,
    val restore: Boolean
) : h1.m_2.a_2<Any?>, FindMultiCallback<Any?> {
    override fun invoke(listener: Any?) {
        (listener as b).G()
    }

    /**
     * A null or empty result runs the first UI action and stops. Otherwise the second UI action
     * runs, and stored purchases are processed only when restore is true.
     */
    override fun onFinish(result: List<Any?>?) {
        val walletActivity = activity as WalletActivity
        if (walletActivity.isFinishing) return
        val list = result?.size ?: 0
        if (list <= 0) {
            walletActivity.runOnUiThread(androidx.activity.e_2(walletActivity, 26))
            return
        }
        walletActivity.runOnUiThread(androidx.activity.l_2(walletActivity, 27))
        if (!restore) return
        val entries = result as List<LocalJsonBean>?
        val iterator = entries?.iterator()
        if (iterator != null) {
            while (iterator.hasNext()) {
                val localJsonBean: LocalJsonBean = iterator.next()
                // State 1 entries are re-verified only when both json and token are present. Every
                // other entry triggers a separate purchase query.
                if (1 == localJsonBean.state) {
                    if (!TextUtils.isEmpty(localJsonBean.json) && !TextUtils.isEmpty(localJsonBean.token)) {
                        GooglePayManager.sendPurchaseNotify(localJsonBean.json, localJsonBean.token)
                    }
                } else {
                    GooglePayManager.queryInAppPurchases()
                }
            }
        }
    }
}
