package repository

import app.billing.RechargeInfoFetcher
import callback.TripleCallback

/**
 * The question tab's banner source: the recharge offer's banner text, its short text and its link,
 * from the first-charge info. The callback gets empty strings when no offer is running.
 */
class QuestionRepository {
    companion object {
        val instance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { QuestionRepository() }
    }

    fun load(callback: TripleCallback) {
        RechargeInfoFetcher.fetchFirstCharge { resp ->
            val act = resp.rechargeAct
            callback.onResult(act?.banner ?: "", act?.simplified_banner ?: "", act?.banner_uri ?: "")
        }
    }
}
