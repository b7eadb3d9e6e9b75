/*
 * Casts the value given to onSuccess to RecommendResp and passes its items list to onResult,
 * skipping the call when items is null; the other callbacks are empty.
 */
package app.billing

import app.api.ApiException
import app.api.BaseObserver
import com.sollenix.salvia.api.resp.RecommendResp
import java.util.ArrayList

/**
 * 推荐列表更新回调
 */
class RecommendCallback(
    private val onResult: (ArrayList<RecommendResp.RecommendBean>) -> Unit
) : BaseObserver<Any>() {

    override fun onSuccess(o: Any) {
        val result = o as RecommendResp
        result.items?.let { onResult(it) }
    }

    override fun onFailure(e: ApiException) {}

    override fun onStart() {}
}
