package app.billing

import app.api.ApiClient
import app.api.ApiException
import app.api.BaseObserver
import app.util.SessionCache
import callback.TripleCallback
import com.google.gson.JsonObject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Fetches the user's unanswered-question tip (ask/notAnswerTips) and hands its title, content and
 * uri to the registered callback: the Home shortcut and the Question tab's banner show it.
 */
class BillingHelper {
    companion object {
        @JvmField
        val instanceHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BillingHelper() }
    }

    /**
     * Each call asks again. Missing keys give "", which the callbacks read as no tip; a failure
     * calls nothing back.
     */
    fun register(callback: TripleCallback) {
        ApiClient(0).service.getNotAnswerTips(SessionCache.getUid())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<JsonObject>() {
                override fun onSuccess(response: JsonObject) {
                    callback.onResult(text(response, "title"), text(response, "content"), text(response, "uri"))
                }

                override fun onFailure(e: ApiException) {}

                override fun onStart() {}
            })
    }

    private fun text(json: JsonObject, key: String): String =
        if (json.has(key) && !json.get(key).isJsonNull) json.get(key).asString else ""
}
