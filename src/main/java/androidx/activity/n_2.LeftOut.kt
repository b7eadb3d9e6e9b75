// Left out of the build: the parts of n_2.kt (first commit) that reach only library internals
// (R8-renamed classes and members that no served artifact holds) and that no app code selects. Kept here as
// they stood, out of the compile (src/main/compile-excludes.txt); README "Left out" names them.
// ---- first commit lines 23-30
import callbacks.CompletionDispatcher

import com.appsflyer.AFLogger
import com.appsflyer.internal.AFb1tSDK
import com.appsflyer.internal.AFe1qSDK
import com.appsflyer.internal.AFh1rSDK
import com.appsflyer.internal.AFj1jSDK
import com.facebook.login.DeviceAuthDialog
// ---- first commit lines 42-54
import compat.ActivityRecreator
import compat.TokenAttachTask
import compat.UnregisterCallbacksTask

import coroutines.CancellableTask

import database.InvalidationClient

import futures.BaseFuture

import graphics.TypefaceFiles
import graphics.TypefaceHelper

// ---- first commit lines 65-70
import player.EventDispatch
import player.PlayerEventCollector

import startup.ContextTask

import utils.DisplayUtils
// ---- first commit lines 81-187
            1 -> {
                // Branch 1 recreates the activity unless it is finishing. API 28 and above call
                // recreate() directly. Below that, the reflected ActivityRecreator path through
                // the activity thread is tried, and whenever that path is skipped or fails, the
                // plain recreate() at the end runs. For example, on API 27 with no relaunch
                // method, the reflection is skipped and recreate() runs.
                val activity = target as Activity
                if (!activity.isFinishing) {
                    val sdk = Build.VERSION.SDK_INT
                    var recreated = false
                    if (sdk >= 28) {
                        activity.recreate()
                        recreated = true
                    } else {
                        // Only API 26 and 27 relaunch through requestRelaunchMethod; other levels
                        // below 28 call recreate() inside the reflected path.
                        val needsRelaunch = sdk == 26 || sdk == 27
                        val relaunchMethod = ActivityRecreator.requestRelaunchMethod
                        // Recreating through the activity thread needs the reflected members
                        if (!(needsRelaunch && relaunchMethod == null ||
                                    ActivityRecreator.performStopMethod == null && ActivityRecreator.performStopLegacyMethod == null)
                        ) {
                            try {
                                // If the token or the activity thread read from the activity is
                                // null, recreated stays false and the plain recreate() below runs.
                                val token = ActivityRecreator.tokenField.get(activity)
                                if (token != null) {
                                    val activityThread = ActivityRecreator.mainThreadField.get(activity)
                                    if (activityThread != null) {
                                        val application = activity.application
                                        // The lifecycle callbacks are registered before the
                                        // relaunch, and TokenAttachTask is posted with them and
                                        // the token. The unregister task is posted in finally, so
                                        // the callbacks are removed even when the relaunch throws.
                                        // Both go through the same handler, so the attach task
                                        // runs before the unregister task.
                                        val callbacks = ActivityRecreator.LifecycleCheckCallbacks(activity)
                                        application.registerActivityLifecycleCallbacks(callbacks)
                                        val handler = ActivityRecreator.mainHandler
                                        handler.post(TokenAttachTask(callbacks, token))
                                        try {
                                            if (needsRelaunch) {
                                                relaunchMethod.invoke(
                                                    activityThread, token, null, null, 0, false, null, null, false, false
                                                )
                                            } else {
                                                activity.recreate()
                                            }
                                        } finally {
                                            handler.post(UnregisterCallbacksTask(application, callbacks))
                                        }
                                        // recreated becomes true only when the relaunch returned
                                        // normally. If it threw, the outer catch swallows the
                                        // Throwable and recreate() runs instead.
                                        recreated = true
                                    }
                                }
                            } catch (ignored: Throwable) {
                                // falls back to a plain recreate below
                            }
                        }
                    }
                    if (!recreated) {
                        activity.recreate()
                    }
                }
            }
            2 -> loadEmojiFonts()
            3 -> ComputableLiveData.b(target as ComputableLiveData<*>)
            4 -> {
                // Branch 4 sends event 1028 with an EventDispatch built from one current
                // eventTime, passing that same time to both sendEvent and EventDispatch. Only then
                // are the collector's listeners released.
                val collector = target as PlayerEventCollector
                val eventTime = collector.currentEventTime()
                collector.sendEvent(eventTime, 1028, EventDispatch(eventTime, 1))
                collector.listeners.release()
            }
            5 -> (target as ViewFaderHolder).fadeAnimator.start()
            6 -> {
                // Each dispatch builds a new executor with 0 core threads, at most 1 thread, a 0
                // ms keep-alive and an unbounded queue, just for one ContextTask. With no core
                // threads, its thread ends once the task is done and the queue is empty.
                val executor = ThreadPoolExecutor(
                    0, 1, 0, TimeUnit.MILLISECONDS, LinkedBlockingQueue()
                )
                executor.execute(ContextTask(target as Context, 0))
            }
            7 -> removeObserverAndRefresh()
            8 -> {
                // e is cancelled only when the value in f is a BaseFuture.Cancellation. Any other
                // value leaves e untouched.
                val w = target as CoroutineWorker
                if (w.f.value is BaseFuture.Cancellation) w.e.cancel(null)
            }
            9 -> androidx.work.impl.background.systemalarm.c_2.d(target as androidx.work.impl.background.systemalarm.c_2)
            10 -> (target as CancellableTask).cancel(null)
            11 -> AFLogger.b(target as Array<AFh1rSDK>)
            12 -> (target as AFe1qSDK).getCurrencyIso4217Code()
            13 -> AFb1tSDK.c(target as AFb1tSDK)
            14 -> AFj1jSDK.c(target as AFj1jSDK)
            15 -> {
                val listener = target as CompletionDispatcher.Listener
                listener.onCompleted()
            }
            16 -> {
                val d = target as DeviceAuthDialog
                d.i()
            }
            17 -> DashMediaSource.a(target as DashMediaSource)
            18 -> com.netease.nimlib.apm.event.a_2.c(target as com.netease.nimlib.apm.event.a_2)
            19 -> com.netease.nimlib.push.net.a_2.k(target as com.netease.nimlib.push.net.a_2)
// ---- first commit lines 346-416

    private fun removeObserverAndRefresh() {
        // The observer is removed from the map under the map's lock. Triggers are synced only when
        // an entry was actually removed, observedTables.onRemoved returns true for a copy of its
        // table ids, and the database is open. A second call finds no entry and stops.
        val client = target as InvalidationClient
        val tracker = client.tracker
        val observer = client.observer
        val removed = synchronized(tracker.observerMap) {
            tracker.observerMap.remove(observer)
        }
        if (removed != null && tracker.observedTables.onRemoved(removed.tableIds.copyOf())) {
            val database = tracker.database
            if (database.isOpen) {
                tracker.syncTriggers(database.openHelper.writableDatabase)
            }
        }
    }

    private fun loadEmojiFonts() {
        // The loader returns early when h is null. Otherwise it fetches the font info, builds a
        // typeface and a memory-mapped buffer from it, creates the metadata, and hands it to h.b
        // under lock d. Any failure goes to h.a instead. b() is called after either outcome.
        val loader = target as androidx.emoji2.text.m_2.b
        synchronized(loader.d) {
            // nothing to do once the load callback is gone
            if (loader.h == null) return
        }
        try {
            val fontInfo = loader.d()
            val resultCode = fontInfo.resultCode
            if (resultCode == 2) {
                synchronized(loader.d) {
                }
            }

            // Only result code 0 continues. For example, code 1 throws here and reaches h.a
            // through the catch below.
            if (resultCode != 0) throw RuntimeException("fetchFonts result is not OK. (" + resultCode + ")")

            // The two trace sections nest: the outer one covers building the typeface and mapping
            // the file, and the inner one covers metadata creation. Each finally ends its own
            // section, so begin and end stay balanced when something throws.
            val metadata = try {
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                val typeface: Typeface? = TypefaceHelper.impl.createFromFontInfo(loader.a, arrayOf(fontInfo), 0)
                val buffer: MappedByteBuffer? = TypefaceFiles.mmap(loader.a, fontInfo.uri)
                // A null typeface or a null buffer stops the load, and the catch reports it
                // through h.a.
                if (buffer == null || typeface == null) throw RuntimeException("Unable to open file.")
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create")
                    androidx.emoji2.text.p_2(typeface, androidx.emoji2.text.o_2.a(buffer))
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }
            // h is read again under the lock. If it is null by now, the metadata is dropped
            // without a call; otherwise it is passed to h.b.
            synchronized(loader.d) {
                loader.h?.b(metadata)
            }
            loader.b()
        } catch (t: Throwable) {
            synchronized(loader.d) {
                loader.h?.a(t)
            }
            // b() is called outside the lock on the failure path too, matching the success path.
            loader.b()
        }
    }
