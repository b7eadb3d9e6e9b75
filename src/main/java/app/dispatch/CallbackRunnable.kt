/*
 * Carries four untyped values and a selector so that several kinds of deferred work can be posted
 * as one Runnable type. run() casts the fields to the types its branch expects, so a caller must
 * pass them in the order that branch reads them. The branches report a completed media load to a
 * listener, cancel and reschedule work, start a billing product query through reflection, or pass
 * the values on to library static methods.
 */
package app.dispatch

import android.util.Pair
import androidx.work.impl.WorkDatabase
import app.billing.BillingBridge
import app.billing.ReflectionUtils
import app.guard.SafeCallGuard
import app.scheduling.Schedulers
import app.scheduling.WorkScheduler
import app.source.PlaybackSource
import app.source.SourceLoadData
import app.source.SourceLoadInfo
import app.work.WorkId
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSourceEventListener
import java.lang.reflect.Proxy

/** Runs one of several deferred callbacks, selected by [kind]. */
class CallbackRunnable(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) : Runnable {
    /**
     * Picks the branch in run(); every value other than 0 to 3 takes the final branch.
     */
    val kind: Int
    val first: Any? = first
    val second: Any? = second
    val third: Any? = third
    val fourth: Any? = fourth

    init {
        this.kind = kind
    }

    override fun run() {
        when (kind) {
            0 -> {
                val listener = first as androidx.media3.exoplayer.n_2.a_2
                // The pair holds the window index first and the period id second.
                val eventParameters = second as Pair<*, *>
                val loadInfo = third as SourceLoadInfo?
                val loadData = fourth as SourceLoadData?
                listener.`this$0`.h.onLoadCompleted(
                    eventParameters.first as Int,
                    eventParameters.second as PlaybackSource.PeriodId?,
                    loadInfo,
                    loadData
                )
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val schedulers = first as List<WorkScheduler>
                val workId = second as WorkId?
                val configuration = third as androidx.work.a_2?
                val database = fourth as WorkDatabase?
                for (scheduler in schedulers) {
                    // Each scheduler cancels the spec id before the schedule call below runs.
                    // workId must be non-null whenever the list is non-empty, or the !! throws.
                    scheduler.cancel(workId!!.specId)
                }
                Schedulers.schedule(configuration, database, schedulers)
            }
            2 -> {
                // The whole branch is skipped while the guard reports the bridge class disabled.
                // Any Throwable inside it, including a failed cast, goes to the guard's handler
                // instead of propagating.
                if (!SafeCallGuard.isDisabled(BillingBridge::class.java)) {
                    try {
                        val bridge = first as BillingBridge
                        val completionHandler = second as Runnable
                        val productType = third as ReflectionUtils.ProductType
                        val productIds = fourth as List<*>
                        // Builds a dynamic proxy that implements the bridge's listener interface
                        // and whose handler holds the completion runnable, so the proxy can be
                        // passed where that interface is expected without a compile-time reference
                        // to it.
                        val listenerProxy = Proxy.newProxyInstance(
                            bridge.listenerInterface.classLoader,
                            arrayOf(bridge.listenerInterface),
                            bridge.ListenerHandler(arrayOf<Any?>(completionHandler))
                        )
                        val params = bridge.buildParams(productType, productIds)
                        // A null params object ends the branch and no query is made.
                        if (params != null) {
                            val clientClass = bridge.clientClass
                            val queryMethod = bridge.queryMethod
                            var client: Any? = null
                            // The client is read only while this bridge instance is not disabled.
                            // If reading it throws, the error goes to the guard and client stays
                            // null, and the query is still invoked with that null client.
                            if (!SafeCallGuard.isDisabled(bridge)) {
                                try {
                                    client = bridge.client
                                } catch (e: Throwable) {
                                    SafeCallGuard.handle(bridge, e)
                                }
                            }
                            ReflectionUtils.invoke(clientClass, client, queryMethod, params, listenerProxy)
                        }
                    } catch (e: Throwable) {
                        SafeCallGuard.handle(BillingBridge::class.java, e)
                    }
                }
            }
            3 -> DefaultScheduler.a(
                first as DefaultScheduler?,
                second as TransportContext?,
                third as TransportScheduleCallback?,
                fourth as EventInternal?
            )
            else -> MediaSourceEventListener.EventDispatcher.c(
                first as MediaSourceEventListener.EventDispatcher?,
                second as MediaSourceEventListener?,
                third as LoadEventInfo?,
                fourth as MediaLoadData?
            )
        }
    }
}
