// Left out of the build: the parts of TaskRunnable.kt (first commit) that reach only library internals
// (R8-renamed classes and members that no served artifact holds) and that no app code selects. Kept here as
// they stood, out of the compile (src/main/compile-excludes.txt); README "Left out" names them.
// ---- first commit lines 9-26
import app.codec.CodecAdapter
import app.codec.PendingAction
import app.codec.RendererEventListener
import app.drm.DrmEventListener
import app.guard.SafeCallGuard
import app.http.CallAdapterFactory
import app.http.HttpCallback
import app.http.HttpResponse
import app.imageload.ImageCachePolicy
import app.ondevice.OnDeviceEventSender
import app.ondevice.OnDeviceTracker
import app.operation.CallOperation
import app.source.PlaybackSource
import app.source.SourceEventListener
import app.source.SourceLoadData
import app.sqlbridge.BridgeDatabase
import app.tasks.QueuedTask
import com.appsflyer.internal.AFd1bSDK
// ---- first commit lines 59-148
            0 -> {
                // Each case casts first, second and third to the types it needs. A value of
                // another type throws ClassCastException before any listener runs. A cast to a
                // non-null type also fails on null.
                val listener = first as androidx.media3.exoplayer.n_2.a_2
                // The pair holds the window index as its first element and the period id as its
                // second. Both are unpacked into the listener call together with the possibly null
                // load data.
                val eventParameters = second as Pair<*, *>
                val loadData = third as SourceLoadData?
                listener.`this$0`.h.onDownstreamFormatChanged(
                    eventParameters.first as Int,
                    eventParameters.second as PlaybackSource.PeriodId?,
                    loadData
                )
            }
            1 -> {
                // The dispatcher supplies the window index and period id, so the listener gets the
                // error tagged with the dispatcher's position. The error itself may be null.
                val dispatcher = first as DrmEventListener.Dispatcher
                val listener = second as DrmEventListener
                val error = third as Exception?
                listener.onError(dispatcher.windowIndex, dispatcher.periodId, error)
            }
            2 -> {
                // This has the same shape as case 1, but for source events: the dispatcher's
                // window index and period id plus the possibly null load data.
                val dispatcher = first as SourceEventListener.Dispatcher
                val listener = second as SourceEventListener
                val loadData = third as SourceLoadData?
                listener.onDownstreamFormatChanged(dispatcher.windowIndex, dispatcher.periodId, loadData)
            }
            3 -> {
                // Only the pending action is performed. The cast of first still checks its type,
                // so a wrong value throws before perform() runs.
                val callback = first as CodecAdapter.Callback
                val action = second as PendingAction
                action.perform()
            }
            4 -> {
                val dispatcher = first as RendererEventListener.Dispatcher
                // Format and change info may both be null and are passed straight to the
                // dispatcher's listener.
                val format = second as androidx.media3.common.a_2?
                val changeInfo = third as FormatChangeInfo?
                dispatcher.listener.onInputFormatChanged(format, changeInfo)
            }
            /**
             * The arguments are cast to nullable types, so nulls reach the static helper
             * unchanged.
             */
            5 -> AFd1bSDK.a(first as AFd1bSDK?, second as Throwable?, third as String?)
            6 -> {
                // The install event is sent only while the preference stored under applicationId +
                // "pingForOnDevice" reads 0, its default when absent. A current timestamp is then
                // stored, so later runs skip it. For an id of "42" the key is "42pingForOnDevice".
                if (!SafeCallGuard.isDisabled(OnDeviceTracker::class.java)) {
                    try {
                        // Mode 0 opens the named preferences as private to the app.
                        val context = first as Context
                        val preferencesName = second as String?
                        val applicationId = third as String?
                        val preferences: SharedPreferences = context.getSharedPreferences(preferencesName, 0)
                        val pingKey = applicationId + "pingForOnDevice"
                        if (preferences.getLong(pingKey, 0L) == 0L) {
                            if (!SafeCallGuard.isDisabled(OnDeviceEventSender::class.java)) {
                                // A send failure is handed to SafeCallGuard here, so control still
                                // falls through to the write below. The key is therefore marked
                                // even when nothing was sent.
                                try {
                                    // A null applicationId makes !! throw inside this try, and the
                                    // catch below handles it the same way as a send failure.
                                    OnDeviceEventSender.send(
                                        OnDeviceEventSender.EventType.MOBILE_APP_INSTALL,
                                        applicationId!!,
                                        emptyMap()
                                    )
                                } catch (e: Throwable) {
                                    SafeCallGuard.handle(OnDeviceEventSender::class.java, e)
                                }
                            }
                            val editor = preferences.edit()
                            editor.putLong(pingKey, System.currentTimeMillis())
                            // apply() updates the in-memory value at once and writes to disk
                            // asynchronously.
                            editor.apply()
                        }
                    } catch (e: Throwable) {
                        // Any other failure, including a failed cast, is reported to SafeCallGuard
                        // instead of propagating.
                        SafeCallGuard.handle(OnDeviceTracker::class.java, e)
                    }
                }
            }
            7 -> DrmSessionEventListener.EventDispatcher.e(
                first as DrmSessionEventListener.EventDispatcher?,
                second as DrmSessionEventListener?,
                third as Exception?
            )
            8 -> {
                // The session taken from third is passed first, followed by the helper and then
                // the future.
                val helper = first as OfflineLicenseHelper?
                val future = second as SettableFuture<*>?
                OfflineLicenseHelper.c(third as DrmSession?, helper, future)
            }
            9 -> MediaSourceEventListener.EventDispatcher.d(
                first as MediaSourceEventListener.EventDispatcher?,
                second as MediaSourceEventListener?,
                third as MediaLoadData?
            )
            /**
             * All three values are cast to nullable types and forwarded unchanged.
             */
            10 -> Util.a(first as ListenableFuture<*>?, second as SettableFuture<*>?, third as AsyncFunction<*, *>?)
            11 -> com.netease.nimlib.net.a.a.d_2.e(
                first as com.netease.nimlib.net.a.a.d_2?,
                second as com.netease.nimlib.net.a.a.e_2?,
                third as String?
            )
// ---- first commit lines 168-188
            13 -> {
                // The call and result are bundled into one CallOperation. The database receives
                // that operation both directly and inside a QueuedTask that also holds the
                // database.
                val call = first as MethodCall
                val result = second as MethodChannel.Result
                val database = third as BridgeDatabase
                val operation = CallOperation(call, result)
                database.enqueue(operation, QueuedTask(25, database, operation))
            }
            else -> {
                val forwardingCallback = first as CallAdapterFactory.ExecutorCall.ForwardingCallback
                val callback = second as HttpCallback
                val response = third as HttpResponse?
                val call = forwardingCallback.`this$0`
                // When the delegate call is canceled, the callback gets onFailure with an
                // IOException reading "Canceled", and any response is dropped. Otherwise the
                // response, possibly null, goes to onResponse.
                if (call.delegate.isCanceled()) {
                    callback.onFailure(call, IOException("Canceled"))
                } else {
                    callback.onResponse(call, response)
                }
            }
