/*
 * Sends a status code, wrapped in an RtmEventBody, to the reportRtmEvent endpoint as a
 * fire-and-forget call. reportEvent lives on the companion, so callers use it without going
 * through the lazily built instance.
 */
package app.billing

import app.api.ApiClient
import app.api.ApiException
import app.api.BaseObserver
import config.AppConfig
import com.google.gson.JsonObject
import com.sollenix.salvia.entity.RtmEventBody
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class RtmEventReporter {
    companion object {
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            RtmEventReporter()
        }

        /**
         * Sends nothing while AppConfig.rtmEventEnabled is false. Failures are ignored and no
         * result is returned to the caller.
         */
        fun reportEvent(status: Int) {
            if (!AppConfig.rtmEventEnabled) {
                return
            }
            // Each report builds a new ApiClient and subscribes once; the request runs on the IO
            // scheduler and its callbacks on the main thread.
            ApiClient().service.reportRtmEvent(RtmEventBody(status))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    override fun onSuccess(o: Any) {
                        // The cast keeps nothing and only checks the response type; a response
                        // that is not a JsonObject throws ClassCastException here.
                        o as JsonObject
                    }

                    override fun onFailure(e: ApiException) {
                    }

                    override fun onStart() {
                    }
                })
        }
    }
}
