package billing

import app.api.ApiException
import app.api.BaseObserver
import com.google.gson.JsonObject

/**
 * Hands the wallet's "balance" (getBalance) on as a number. A missing balance, or a failed
 * request, calls nothing.
 */
class BalanceObserver(private val onResult: (Double) -> Unit) : BaseObserver<JsonObject>() {
    override fun onStart() {
    }

    override fun onSuccess(data: JsonObject) {
        if (data.has("balance")) {
            onResult(data.get("balance").asDouble)
        }
    }

    override fun onFailure(e: ApiException) {
    }
}
