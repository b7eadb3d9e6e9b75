/*
 * Pulls a balance string and a show_dialog integer out of the JsonObject given to onSuccess and
 * passes both to onResult; onFailure and onStart do nothing.
 */
package app.billing

import app.api.ApiException
import app.api.BaseObserver
import com.google.gson.JsonObject

class DialogBalanceCallback(private val onResult: (balance:String, showDialog: Int) -> Unit) : BaseObserver<Any>() {

    override fun onSuccess(o: Any) {
        val data = o as JsonObject
        // Absent keys fall back to an empty string and 0, so onResult is always called from here
        // with both values.
        val balance = if (data.has("balance")) data.get("balance").asString else ""
        val showDialog = if (data.has("show_dialog")) data.get("show_dialog").asInt else 0
        onResult(balance,showDialog)
    }

    override fun onFailure(e: ApiException) {}

    override fun onStart() {}
}
