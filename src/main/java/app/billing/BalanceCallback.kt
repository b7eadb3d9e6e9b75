/*
 * Reads a numeric balance from the JsonObject given to onSuccess and hands it to onResult, using
 * 0.0 when the key is absent; onFailure and onStart do nothing.
 */
package app.billing

import app.api.ApiException
import app.api.BaseObserver
import com.google.gson.JsonObject

class BalanceCallback(private val onResult: (Double) -> Unit) : BaseObserver<Any>() {

    override fun onSuccess(o: Any) {
        val data = o as JsonObject
        val money = if (data.has("balance")) data.get("balance").asDouble else 0.0
        onResult(money)
    }

    override fun onFailure(e: ApiException) {}

    override fun onStart() {}
}
