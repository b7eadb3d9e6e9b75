/*
 * Parses the JsonObject given to onSuccess with CouponParser and reports to onResult whether the
 * parsed items list is non-empty; the other callbacks do nothing.
 */
package app.billing

import app.api.ApiException
import app.api.BaseObserver
import app.api.parse.CouponParser
import com.google.gson.JsonObject

class CouponCallback(private val onResult: (Boolean) -> Any?) : BaseObserver<Any>() {
    override fun onSuccess(o: Any) {
        val dto = CouponParser.parseCoupon((o as JsonObject).toString())
        dto.items
        onResult(dto.items.size > 0)
    }

    override fun onFailure(e: ApiException) {
    }

    override fun onStart() {
    }
}
