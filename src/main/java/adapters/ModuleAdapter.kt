/*
 * Gathers many small factory and callback roles behind one class whose only state is the fixed
 * `kind`, so one instance acts differently depending on the number it was built with. Where
 * interfaces overlap, each method branches on `kind`: the extractor factories pick an extractor
 * type, `fromBundle` picks the class to rebuild and `transform` picks the converter. `e` is the
 * only method that changes shared static state, switching flags on other classes or, for any
 * unlisted kind, installing a process-wide uncaught exception handler and queueing stored reports
 * for upload. Methods that need no branching ignore `kind` and delegate to a static call or return
 * `this`.
 */
package adapters

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.SurfaceView

import androidx.transition.m_2

import b7.c0_2
import b7.d0_2
import b7.e0_2
import b7.j_2

import com.facebook.GraphRequest
import com.facebook.k_2
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.HeartRating
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PercentageRating
import com.google.android.exoplayer2.Rating
import com.google.android.exoplayer2.ThumbRating
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.analytics.PlayerId
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.extractor.flv.FlvExtractor
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor
import com.google.android.exoplayer2.extractor.ts.Ac4Extractor
import com.google.android.exoplayer2.source.MediaParserExtractorAdapter
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.util.DebugViewProvider
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.video.VideoSize
import com.netease.nimlib.sdk.msg.model.MsgDeleteSelfOption

import d3.p_2

import j2.n_2
import j2.r_2

import java.io.File
import java.lang.reflect.Constructor

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements several factory and callback interfaces; [kind] selects the behaviour where they differ.
 */
class ModuleAdapter(
    @JvmField val kind: Int
) : r_2, m_2.j_2, j_2.a_2, Bundleable.Creator<Bundleable>, ListenerSet.IterationFinishedEvent<Any>,
    DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier, ExtractorsFactory,
    ProgressiveMediaExtractor.Factory, DebugViewProvider, q7.j_2.d_2.a_2, com.netease.nimlib.o.f_2.a_2,
    com.netease.nimlib.o.a_2.a_3 {
    /**
     * Always forwards a pause to the listener, whatever `isReverse` says and whatever `kind` is.
     */
    override fun b(
        listener: m_2.i_2,
        transition: m_2,
        isReverse: Boolean
    ) {
        listener.onTransitionPause(transition)
    }

    /**
     * Ignores the argument and returns this same instance, so a chained call ends up with the
     * object it started from.
     */
    override fun c(enabled: Boolean): r_2? {
        return this
    }

    /**
     * Like `c`, the factory argument is ignored and the receiver itself is returned.
     */
    override fun a(factory: p_2.a_2): r_2? {
        return this
    }

    /**
     * Builds a new adapter on every call, tied to the given `playerId`.
     */
    override fun createProgressiveMediaExtractor(playerId: PlayerId): ProgressiveMediaExtractor {
        return MediaParserExtractorAdapter(playerId)
    }

    /**
     * Kinds 3 to 7 each touch a different class; every other kind falls to the `else` branch,
     * which acts only when `enabled` is true. Kind 3 with `enabled` false only reads
     * `com.facebook.c_2.a` and changes nothing.
     */
    override fun e(enabled: Boolean) {
        when (kind) {
            3 -> if (enabled) {
                com.facebook.c_2.p = true
            } else {
                com.facebook.c_2.a
            }
            4 -> if (enabled) {
                t6.f_2.a
                // Each guarded block below runs only when `g7.a_2.b` returns false for its target,
                // and any Throwable goes to `g7.a_2.a` instead of escaping `e`.
                if (!g7.a_2.b(t6.f_2::class.java)) {
                    try {
                        t6.f_2.a.a()
                        // `t6.f_2.b` becomes true only when `c` is non-empty after `a()` runs;
                        // nothing here sets it back to false.
                        if (!t6.f_2.c.isEmpty()) {
                            t6.f_2.b = true
                        }
                    } catch (e: Throwable) {
                        g7.a_2.a(t6.f_2::class.java, e)
                    }
                }
            }
            5 -> if (enabled) {
                x6.a_2.a
                if (!g7.a_2.b(x6.a_2::class.java)) {
                    try {
                        // The flag is set before `x6.a_2.a.b()` runs, so it stays true even if
                        // that call throws.
                        x6.a_2.b = true
                        x6.a_2.a.b()
                    } catch (e: Throwable) {
                        g7.a_2.a(x6.a_2::class.java, e)
                    }
                }
            }
            6 -> if (enabled) {
                t6.h_2.a
                if (!g7.a_2.b(t6.h_2::class.java)) {
                    try {
                        // Work is skipped once `b` is true. Since `b` is recomputed below, an
                        // enable call that leaves both `c` and `d` empty lets the next call run
                        // the loading again.
                        if (!t6.h_2.b) {
                            val manager = t6.h_2.a
                            if (!g7.a_2.b(manager)) {
                                try {
                                    // A null settings result skips `manager.a`, but `b` is still
                                    // recomputed below.
                                    val settings: b7.m_2? = b7.n_2.k(com.facebook.c_2.b(), false)
                                    if (settings != null) {
                                        manager.a(settings.t)
                                    }
                                } catch (e: Throwable) {
                                    g7.a_2.a(manager, e)
                                }
                            }
                            t6.h_2.b = !t6.h_2.c.isEmpty() || !t6.h_2.d.isEmpty()
                        }
                    } catch (e: Throwable) {
                        g7.a_2.a(t6.h_2::class.java, e)
                    }
                }
            }
            // `u6.c_2.a` is read on both paths; `enabled` is copied straight into the atomic flag
            // `m6.b.f`, true or false.
            7 -> {
                u6.c_2.a
                if (enabled) {
                    m6.b.a
                    if (!g7.a_2.b(m6.b::class.java)) {
                        try {
                            m6.b.f.set(true)
                        } catch (e: Throwable) {
                            g7.a_2.a(m6.b::class.java, e)
                        }
                    }
                } else {
                    m6.b.a
                    if (!g7.a_2.b(m6.b::class.java)) {
                        try {
                            m6.b.f.set(false)
                        } catch (e: Throwable) {
                            g7.a_2.a(m6.b::class.java, e)
                        }
                    }
                }
            }
            else -> if (enabled) {
                // Locking on `f7.b.b_3` keeps two threads from both installing a handler. A second
                // enable only logs "Already enabled!". The first wraps the current default handler
                // in a new `f7.b` and installs it.
                synchronized(f7.b.b_3) {
                    com.facebook.c_2.a
                    if (k_2.c()) {
                        f7.b.a_2.a()
                    }
                    if (f7.b.c != null) {
                        Log.w("f7.b", "Already enabled!")
                    } else {
                        val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
                        f7.b.c = f7.b(defaultUncaughtExceptionHandler)
                        Thread.setDefaultUncaughtExceptionHandler(
                            f7.b.c
                        )
                    }
                }
                // Runs only when `j_2.c` reports the CrashShield feature as on, and is independent
                // of the handler setup above.
                if (j_2.c(j_2.b.CrashShield)) {
                    d7.a_2.a = true
                    // A null directory or a null `listFiles` result becomes an empty array, so the
                    // loop runs zero times and no batch is sent.
                    if (k_2.c() && !d0_2.z()) {
                        val directory: File? = d7.e_2.b()
                        var files: Array<File>?
                        if (directory == null) {
                            files = arrayOf()
                        } else {
                            files = directory.listFiles(c0_2(1))
                            if (files == null) {
                                files = arrayOf()
                            }
                        }
                        val requests = ArrayList<GraphRequest>()
                        val length = files.size
                        for (i in 0..<length) {
                            // A file yields a request only when `b()` is true for its parsed data.
                            // A JSONException drops just that file and the loop goes on.
                            val instrumentData = d7.b(files[i])
                            if (instrumentData.b()) {
                                val jsonObject = JSONObject()
                                try {
                                    jsonObject.put("crash_shield", instrumentData.toString())
                                    GraphRequest.j
                                    // The path is the value of `com.facebook.c_2.b()` plus
                                    // "/instruments"; if that value were "123", the path would be
                                    // "123/instruments".
                                    val path = String.format(
                                        "%s/instruments",
                                        *arrayOf<Any?>(com.facebook.c_2.b())
                                    )
                                    requests.add(GraphRequest.c_2.h(null, path, jsonObject, i6.b(instrumentData, 2)))
                                } catch (_: JSONException) {
                                }
                            }
                        }
                        // The batch is built only if at least one request was added, and runs
                        // asynchronously on the executor from `com.facebook.c_2.c()`.
                        if (!requests.isEmpty()) {
                            val batch = com.facebook.f_2(requests)
                            GraphRequest.j
                            e0_2.d(batch)
                            com.facebook.e_2(batch).executeOnExecutor(com.facebook.c_2.c(), *arrayOfNulls<Void>(0))
                        }
                    }
                    // This is set whenever the CrashShield check passes, even when the upload
                    // block above was skipped.
                    g7.a_2.b_3 = true
                }
                if (j_2.c(j_2.b.ThreadCheck)) {
                    i7.a_2.a
                }
            }
        }
    }

    /**
     * Kind 17 gives the FLV extractors, 18 the fragmented MP4 ones, and every other kind the AC-4
     * ones.
     */
    override fun createExtractors(): Array<Extractor> {
        when (kind) {
            17 -> { return FlvExtractor.a() }
            18 -> { return FragmentedMp4Extractor.a() }
            else -> { return Ac4Extractor.a() }
        }
    }

    /**
     * All three branches make the same call, passing this instance so it can use `kind`.
     */
    override fun createExtractors_2(
        uri: Uri,
        map: Map<String, List<String>>
    ): Array<Extractor> {
        when (kind) {
            17 -> { return com.google.android.exoplayer2.extractor.b.a(this, uri, map) }
            18 -> { return com.google.android.exoplayer2.extractor.b.a(this, uri, map) }
            else -> { return com.google.android.exoplayer2.extractor.b.a(this, uri, map) }
        }
    }

    /**
     * Delegates to `DefaultExtractorsFactory.a()`, which may throw either declared exception.
     */
    @Throws(ClassNotFoundException::class, NoSuchMethodException::class)
    override fun getConstructor(): Constructor<*> {
        return DefaultExtractorsFactory.a()
    }

    /**
     * Returns a one-element array, built fresh on each call.
     */
    fun createExtractorArray(): Array<n_2> {
        return arrayOf(a3.g_2(16, p_2.a_2.a))
    }

    /**
     * The URI and response headers are ignored; the result is always the one-extractor array.
     */
    override fun createExtractors(
        uri: Uri,
        map: Map<String, List<String>>
    ): Array<n_2> {
        return createExtractorArray()
    }

    override fun getDebugPreviewSurfaceView(
        width: Int,
        height: Int
    ): SurfaceView? {
        return com.google.android.exoplayer2.util.a_2.a(width, height)
    }

    /**
     * The listener is cast to AnalyticsListener, so a listener of any other type throws
     * ClassCastException.
     */
    override fun invoke(
        listener: Any,
        flags: FlagSet?
    ) {
        DefaultAnalyticsCollector.i0(listener as AnalyticsListener?, flags)
    }

    /**
     * Unlisted kinds, including those used by `e`, all rebuild a VideoSize.
     */
    override fun fromBundle(bundle: Bundle?): Bundleable {
        when (kind) {
            9 -> return HeartRating.b(bundle)
            10 -> return MediaMetadata.a(bundle)
            11 -> return PercentageRating.b(bundle)
            12 -> return Rating.a(bundle)
            13 -> return ThumbRating.b(bundle)
            14 -> return Tracks.Group.a(bundle)
            21 -> return TrackGroupArray.a(bundle)
            22 -> return Cue.a(bundle)
            else -> return VideoSize.a(bundle)
        }
    }

    /**
     * Kinds 26 to 28 cast the value to the packet type; any other kind casts it to String, so a
     * non-String value throws ClassCastException.
     */
    override fun transform(value: Any?): Any? {
        when (kind) {
            26 -> return MsgDeleteSelfOption(value as com.netease.nimlib.push.packet.b.c_2?)
            27 -> return com.netease.nimlib.biz.c.i.h_2.d(value as com.netease.nimlib.push.packet.b.c_2?)
            28 -> return com.netease.nimlib.team.d_2.a(value as com.netease.nimlib.push.packet.b.c_2?)
            else -> return com.netease.nimlib.database.a.b.j(value as String?)
        }
    }

    /**
     * The value is ignored; only `q7.h_2.h` is read.
     */
    override fun reply(value: Any) {
        q7.h_2.h
    }
}
