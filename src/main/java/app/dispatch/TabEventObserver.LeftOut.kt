// Left out of the build: the parts of TabEventObserver.kt (first commit) that reach only library internals
// (R8-renamed classes and members that no served artifact holds) and that no app code selects. Kept here as
// they stood, out of the compile (src/main/compile-excludes.txt); README "Left out" names them.
// ---- first commit lines 11-29
import androidx.window.embedding.ExtensionEmbeddingBackend
import app.audio.AudioEventListener
import app.audio.AudioOutput
import app.audio.AudioRenderer
import app.core.callback.BillingSupport
import app.core.callback.PurchaseTracker
import app.executor.SerialRunner
import app.future.BaseFuture
import app.future.SettableResult
import app.gateway.GatewayEvents
import app.hls.PlaylistTracker
import app.indexing.ViewIndexer
import app.playback.RequestProcessor
import app.shield.SafeCallGuard
import app.source.MediaSourceInfo
import app.task.TaskCallback
import app.task.TaskOutcome
import app.task.TaskSource
import app.userdata.UserDataCache
// ---- first commit lines 31-36
import app.video.VideoEventListener
import app.worker.WorkRunner
import app.workutil.ForegroundTask
import com.appsflyer.internal.AFj1hSDK
import com.appsflyer.internal.AFj1lSDK
import com.appsflyer.internal.AFj1oSDK
// ---- first commit lines 59-248
            0 -> {
                // Case 0 unpacks first as a Pair of an Int and a PeriodId, and the unchecked casts
                // throw on any other shape.
                val d = arg1 as androidx.media3.exoplayer.n_2.a_2
                val p = arg2 as Pair<*, *>
                d.`this$0`.h.s(p.first as Int, p.second as MediaSourceInfo.PeriodId)
            }
            1 -> {
                val w = arg1 as AudioEventListener.Dispatcher
                val e = arg2 as DecoderStats
                // The empty synchronized block takes and releases the stats object's monitor
                // before reporting. Under the Java memory model, this makes writes done earlier
                // while holding that monitor visible to the listener's thread.
                synchronized(e) {}
                w.listener.reportAudioStats(e)
            }
            2 -> {
                val w = arg1 as AudioEventListener.Dispatcher
                val s = arg2 as String
                w.listener.onAudioDecoderReleased(s)
            }
            3 -> {
                val w = arg1 as AudioEventListener.Dispatcher
                val e = arg2 as AudioOutput.TrackConfig
                w.listener.onAudioTrackChanged(e)
            }
            4 -> {
                val l = arg1 as AudioOutput.Listener
                val config = arg2 as AudioOutput.TrackConfig
                // Case 4 reaches the dispatcher only through an AudioRenderer.SinkListener cast.
                // If the dispatcher has no handler, nothing is posted and the config is dropped.
                val dispatcher = (l as AudioRenderer.SinkListener).`this$0`.eventDispatcher
                val handler = dispatcher.handler
                if (handler != null) {
                    handler.post(androidx.appcompat.app.l_2(3, dispatcher, config))
                }
            }
            5 -> {
                val j = arg1 as RequestProcessor.Request
                val l = arg2 as RequestProcessor
                l.process(j.first, j.second)
            }
            6 -> {
                val l = arg1 as PlaylistTracker.PlaylistBundle
                val m = arg2 as Uri
                // The pending flag is cleared before the load starts.
                l.loadPending = false
                l.loadImmediately(m)
            }
            7 -> {
                val p = arg1 as VideoEventListener.Dispatcher
                val e = arg2 as DecoderStats
                p.listener.reportVideoStats(e)
            }
            8 -> {
                val p = arg1 as VideoEventListener.Dispatcher
                val s = arg2 as String
                p.listener.onVideoDecoderReleased(s)
            }
            9 -> {
                val r = arg1 as Runnable
                val s = arg2 as SerialRunner
                // The finally block calls scheduleNext even when the runnable throws, so the next
                // queued task still runs. The exception itself still propagates.
                try {
                    r.run()
                } finally {
                    s.scheduleNext()
                }
            }
            10 -> ExtensionEmbeddingBackend.SplitListenerWrapper.a(
                arg1 as ExtensionEmbeddingBackend.SplitListenerWrapper,
                arg2 as List<*>
            )
            11 -> {
                val r = arg1 as WorkRunner
                val f = arg2 as ListenableFuture<*>
                // Case 11 cancels f, with interruption, only when the runner's own future already
                // holds a Cancellation; otherwise f is left alone. Case 12 below takes the
                // opposite branch: c follows the foreground-info future unless the task was
                // cancelled, in which case c is cancelled.
                if (r.future.value is BaseFuture.Cancellation) {
                    f.cancel(true)
                }
            }
            12 -> {
                val m = arg1 as ForegroundTask
                @Suppress("UNCHECKED_CAST")
                val c = arg2 as SettableResult<Any?>
                if (m.future.value !is BaseFuture.Cancellation) {
                    c.setFuture(m.worker.requestForegroundInfo())
                } else {
                    c.cancel(true)
                }
            }
            /**
             * The source delivers with null as its first argument.
             */
            13 -> (arg1 as TaskSource).deliver(
                null,
                arg2 as TaskCallback
            )
            14 -> (arg1 as TaskCallback).onResult(
                (arg2 as TaskOutcome).result
            )
            15 -> AFj1hSDK.a(arg1 as AFj1hSDK, arg2 as SensorEvent)
            16 -> AFj1lSDK.c(arg1 as AFj1lSDK, arg2 as Runnable)
            17 -> AFj1oSDK.a(arg1 as AFj1oSDK, arg2 as Context)
            18 -> {
                val k = arg1 as String
                val v = arg2 as String
                // Case 18 does nothing while the guard reports UserDataCache as crashing. The
                // cache is initialized on first use, and the value is written with apply, which
                // returns before the write reaches disk.
                if (!SafeCallGuard.isCrashing(UserDataCache::class.java)) {
                    try {
                        if (!UserDataCache.initialized.get()) {
                            UserDataCache.initialize()
                        }
                        UserDataCache.sharedPreferences.edit().putString(k, v).apply()
                    } catch (th: Throwable) {
                        SafeCallGuard.handleThrowable(UserDataCache::class.java, th)
                    }
                }
            }
            19 -> {
                val s = arg1 as Int?
                val n = arg2 as List<String>
                // A code in neither set drops the batch silently. For a retry code, the batch is
                // put back at the front of the queue while fewer than 5 retries have occurred. For
                // example, after five retried batches retryCount is 5, so the sixth retry-coded
                // response clears all pending events, resets the count to 0 and does not re-add n.
                if (!GatewayEvents.successCodes.contains(s)) {
                    if (GatewayEvents.retryCodes.contains(s)) {
                        if (GatewayEvents.retryCount >= 5) {
                            GatewayEvents.pendingEvents().clear()
                            GatewayEvents.retryCount = 0
                        } else {
                            GatewayEvents.pendingEvents().addAll(0, n)
                            GatewayEvents.retryCount++
                        }
                    }
                }
            }
            20 -> {
                val sdk = arg1 as ViewIndexer
                val task = arg2 as TimerTask
                if (!SafeCallGuard.isCrashing(ViewIndexer::class.java)) {
                    try {
                        try {
                            // Any earlier timer is cancelled before the new one starts, so only
                            // one indexing timer runs. lastDigest is cleared, and the task runs
                            // immediately and then every 1000 ms. Exceptions are logged; other
                            // Throwables go to the guard.
                            sdk.indexTimer?.cancel()
                            sdk.lastDigest = null
                            sdk.indexTimer = Timer().also {
                                it.scheduleAtFixedRate(task, 0L, 1000L)
                            }
                        } catch (e: Exception) {
                            Log.e(ViewIndexer.TAG, "Error scheduling indexing job", e)
                        }
                    } catch (th: Throwable) {
                        SafeCallGuard.handleThrowable(ViewIndexer::class.java, th)
                    }
                }
            }
            21 -> {
                val o = arg1 as BillingSupport.Version
                val h = arg2 as Context
                if (!SafeCallGuard.isCrashing(PurchaseTracker::class.java)) {
                    try {
                        // Tracking starts with the context's package name, and any Throwable is
                        // routed to the guard instead of propagating.
                        PurchaseTracker.startTracking(o, h.packageName)
                    } catch (th: Throwable) {
                        SafeCallGuard.handleThrowable(PurchaseTracker::class.java, th)
                    }
                }
            }
            /**
             * The remaining cases pass both arguments unchanged to static helpers.
             */
            22 -> AudioRendererEventListener.EventDispatcher.d(
                arg1 as AudioRendererEventListener.EventDispatcher,
                arg2 as Exception
            )
            23 -> com.netease.nimlib.n.s_2.a(arg1 as com.netease.nimlib.n.s_2, arg2 as com.netease.nimlib.n.c.i_2)
            24 -> com.netease.nimlib.net.a.a.d_2.a(
                arg1 as com.netease.nimlib.net.a.a.d_2,
                arg2 as com.netease.nimlib.net.a.a.e_2
            )
