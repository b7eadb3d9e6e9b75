// Left out of the build: the parts of DispatchRunnable.kt (first commit) that reach only library internals
// (R8-renamed classes and members that no served artifact holds) and that no app code selects. Kept here as
// they stood, out of the compile (src/main/compile-excludes.txt); README "Left out" names them.
// ---- first commit lines 20-35
import appevents.AccessTokenAppId
import appevents.AppEvents
import appevents.EventQueue
import appevents.EventStore
import appevents.InternalEventLogger

import audio.AudioEventListener

import billing.BillingClientInfo
import billing.PurchaseTracker

import codeless.ImplicitEventLogger
import codeless.ViewTreeUploader

import com.facebook.AccessToken
import com.facebook.GraphRequest
// ---- first commit lines 53-58
import crashshield.SafeCallGuard

import drm.SessionManager

import hashing.HashUtils

// ---- first commit lines 64-68
import mediautil.MediaLog

import playback.DecoderCounterSet
import playback.PlaybackFailure

// ---- first commit lines 72-79
import session.SessionToken

import source.MediaSource

import tokens.TokenTracker

import video.VideoEventListener

// ---- first commit lines 87-252
            1 -> {
                try {
                    // Delivery runs on the calling thread.
                    androidx.media3.exoplayer.i_2.c(argument as androidx.media3.exoplayer.o_2)
                } catch (e: PlaybackFailure) {
                    // The PlaybackFailure is logged and then rethrown wrapped in a
                    // RuntimeException, so it still reaches whoever runs this task.
                    MediaLog.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
                    throw RuntimeException(e)
                }
            }
            2 -> {
                val listener = this.target as androidx.media3.exoplayer.n_2.a_2
                val pair = this.argument as Pair<*, *>
                // Both pair elements are cast to nullable types, so a null index or period id
                // passes through to the listener.
                listener.`this$0`.h.u(pair.first as Int?, pair.second as MediaSource.PeriodId?)
            }
            /**
             * The argument must be a non-null DecoderCounterSet; it is passed to the audio
             * listener's onEnabled.
             */
            3 -> {
                (target as AudioEventListener.Dispatcher).listener.onEnabled(argument as DecoderCounterSet)
            }
            4 -> {
                val request = this.target as SessionManager.Request
                val manager = this.argument as SessionManager
                // Only the request's id and payload reach the manager, not the request object
                // itself.
                manager.handleRequest(request.id, request.payload)
            }
            5 -> {
                val dispatcher = this.target as VideoEventListener.Dispatcher
                val counters = this.argument as DecoderCounterSet
                // The empty block takes and releases the counters' monitor. onDisabled therefore
                // runs only after any other thread holding that lock has let it go.
                synchronized(counters) {
                }
                dispatcher.listener.onDisabled(counters)
            }
            6 -> {
                val profileInstallerInitializer = this.target as ProfileInstallerInitializer
                val context = this.argument as Context
                // From API level 28 the handler comes from ProfileInstallerInitializer.b.a; older
                // levels use a plain Handler. Both are bound to the main looper.
                val handler = if (Build.VERSION.SDK_INT >= 28)
                    ProfileInstallerInitializer.b.a(Looper.getMainLooper())
                else
                    Handler(Looper.getMainLooper())
                // Math.max(1000, 1) is 1000, so delay is 0 to 999 and the post waits 5000 to 5999
                // ms. For example, a delay of 250 gives 5250 ms.
                val delay = Random().nextInt(Math.max(1000, 1))
                handler.postDelayed(androidx.activity.n_2(context, 6), (delay + 5000).toLong())
            }
            7 -> {
                val wrapper = this.target as SidecarWindowBackend.WindowLayoutChangeCallbackWrapper
                val info = this.argument as WindowLayoutInfo
                SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a(wrapper, info)
            }
            8 -> {
                val tracker = this.target as TokenTracker
                val token = this.argument as SessionToken
                // The listener receives the token together with the fixed value 3.
                tracker.listener.onTokenChanged(token, 3)
            }
            9 -> {
                // The bus holder is always null here, so this fails before logging.
                throw NullPointerException()
                Log.w("ElegantBus", "you should use ElegantBusX to support multi process event bus.")
            }
            10 -> {
                // Every per-request callback is delivered first, each with the value paired with
                // it. Only after that does each batch callback receive the whole request batch.
                val callbacks = this.target as ArrayList<Pair<*, *>>
                val requests = this.argument as com.facebook.f_2
                for (pair in callbacks) {
                    val callback = pair.first as GraphRequest.b
                    callback.b(pair.second as com.facebook.g_2)
                }
                for (batchCallback in requests.d as ArrayList<com.facebook.f_2.a_2>) {
                    batchCallback.b(requests)
                }
            }
            11 -> {
                val appId = this.target as AccessTokenAppId
                val appEvents = this.argument as AppEvents
                // If SafeCallGuard reports EventQueue as crashing, the events are not persisted at
                // all. Otherwise any throwable from persisting goes to handleThrowable rather than
                // being thrown.
                if (!SafeCallGuard.isCrashing(EventQueue::class.java)) {
                    try {
                        EventStore.persistEvents(appId, appEvents)
                    } catch (e: Throwable) {
                        SafeCallGuard.handleThrowable(EventQueue::class.java, e)
                    }
                }
            }
            12 -> {
                val target2 = target as String
                val bundle = argument as Bundle
                if (!SafeCallGuard.isCrashing(ImplicitEventLogger::class.java)) {
                    try {
                        // This uses the same guard pattern, keyed on ImplicitEventLogger. The
                        // event name and bundle go to a fresh InternalEventLogger built from the
                        // context that com.facebook.c_2.a() returns.
                        val context = com.facebook.c_2.a()
                        InternalEventLogger(context).impl.logEvent(target2, bundle)
                    } catch (e: Throwable) {
                        SafeCallGuard.handleThrowable(ImplicitEventLogger::class.java, e)
                    }
                }
            }
            13 -> {
                val tree = this.target as String
                val uploader = this.argument as ViewTreeUploader
                if (!SafeCallGuard.isCrashing(ViewTreeUploader::class.java)) {
                    try {
                        // The tree is hashed as UTF-8 bytes with MD5. A request is built and
                        // processed only when hashing gives null or a digest different from
                        // uploader.previousDigest, so a tree whose digest matches is skipped.
                        val digest = HashUtils.hashWithAlgorithm("MD5", tree.toByteArray(Charsets.UTF_8))
                        // The token is read before the comparison, even when no request follows.
                        val token = AccessToken.b.b()
                        if (digest == null || digest != uploader.previousDigest) {
                            uploader.processRequest(ViewTreeUploader.RequestFactory.build(tree, token, com.facebook.c_2.b()), digest)
                        }
                    } catch (e2: Throwable) {
                        // Failures are reported to SafeCallGuard under ViewTreeUploader and are
                        // not rethrown.
                        SafeCallGuard.handleThrowable(ViewTreeUploader::class.java, e2)
                    }
                }
            }
            14 -> {
                val billingClientVersion = this.target as BillingClientInfo.Version
                val context = this.argument as Context
                if (!SafeCallGuard.isCrashing(PurchaseTracker::class.java)) {
                    try {
                        val packageName = context.packageName
                        // Tracking starts with the billing client version and this app's package
                        // name. Any failure goes to handleThrowable under PurchaseTracker.
                        PurchaseTracker.INSTANCE.startTracking(billingClientVersion, packageName)
                    } catch (e: Throwable) {
                        SafeCallGuard.handleThrowable(PurchaseTracker::class.java, e)
                    }
                }
            }
            15 -> {
                val listener = this.target as AudioRendererEventListener.EventDispatcher
                val error = this.argument as Exception
                // Both casts are to non-null types, so a null target or argument fails before the
                // helper is called.
                AudioRendererEventListener.EventDispatcher.c(listener, error)
            }
            16 -> {
                val eventDispatcher = this.target as DrmSessionEventListener.EventDispatcher
                val eventListener = this.argument as DrmSessionEventListener
                DrmSessionEventListener.EventDispatcher.c(eventDispatcher, eventListener)
            }
            17 -> {
                // Cases 17 and 18 both take a DownloadHelper as target. The argument type, an
                // IOException or a Callback, decides which helper method is called.
                val helper = this.target as DownloadHelper
                val exception = this.argument as IOException
                DownloadHelper.c(helper, exception)
            }
            18 -> {
                val helper = this.target as DownloadHelper
                val callback = this.argument as DownloadHelper.Callback
                DownloadHelper.g(helper, callback)
            }
            19 -> {
                val listener = this.target as VideoRendererEventListener.EventDispatcher
                val decoderCounters = this.argument as DecoderCounters
                // The dispatcher and the non-null counters are forwarded to the static helper.
                VideoRendererEventListener.EventDispatcher.a(listener, decoderCounters)
            }
            20 -> {
                val listener = this.target as com.netease.nimlib.n.l_2
                val event = this.argument as com.netease.nimlib.n.c.i_2
                // The target and event are forwarded to a static helper on the target's own class.
                com.netease.nimlib.n.l_2.b(listener, event)
            }
            21 -> {
                val listener = this.target as s_2
                val event = this.argument as String
                s_2.b(listener, event)
            }
            22 -> {
                // Both values are cast to non-null types and passed to TraceRoute.d.
                TraceRoute.d(this.target as TraceRoute, this.argument as TraceRoute.b)
            }
