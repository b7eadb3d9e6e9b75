// Left out of the build: the parts of n_2.kt (first commit) that reach only library internals
// (R8-renamed classes and members that no served artifact holds) and that no app code selects. Kept here as
// they stood, out of the compile (src/main/compile-excludes.txt); README "Left out" names them.
// ---- first commit lines 36-53
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.session.IMMessageImpl

import d3.p_2

import e1.v_2

import h1.c0_2

import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView
import io.flutter.plugins.webviewflutter.WebChromeClientFlutterApiImpl
import io.flutter.plugins.webviewflutter.WebChromeClientHostApiImpl
import io.flutter.plugins.webviewflutter.WebViewClientFlutterApiImpl
import io.flutter.plugins.webviewflutter.WebViewClientHostApiImpl
import io.flutter.util.ViewUtils

import j2.r_2
// ---- first commit lines 60-63
import app.dispatch.z_2

import m3.y_2

// ---- first commit lines 68-70
import event.EventSender

import u1.q_2
// ---- first commit lines 79-97
    GeneratedAndroidWebView.CustomViewCallbackFlutterApi.Reply<Any?>,
    GeneratedAndroidWebView.PermissionRequestFlutterApi.Reply<Any?>,
    GeneratedAndroidWebView.WebChromeClientFlutterApi.Reply<Any?>,
    GeneratedAndroidWebView.WebViewFlutterApi.Reply<Any?>,
    GeneratedAndroidWebView.WebViewClientFlutterApi.Reply<Any?>,
    ViewUtils.ViewVisitor,
    h1.m_2.a_2<Any?>,
    h1.e_2<Any?>,
    q1.g_2.b,
    q_2.f_2<Any?>,
    j2.j_2.a_2.a_3,
    r_2,
    androidx.transition.m_2.j_2,
    b7.j_2.a_2,
    Bundleable.Creator<Bundleable>,
    Consumer<Any?>,
    DrmSessionManager.DrmSessionReference,
    ExtractorsFactory,
    LibraryVersionComponent.VersionExtractor<Any?>,
// ---- first commit lines 106-278
    override fun e(enabled: Boolean) {
        // Each branch acts only when enabled is true, so a call with false does nothing for every
        // kind; kind picks among 10, 12, 13, 14 and a shared branch for any other value.
        when (kind) {
            10 -> {
                if (enabled) {
                    // The work runs only when g7.a_2.b returns false for j6.m_2's class, and any
                    // Throwable it throws goes to g7.a_2.a with that same class, so nothing
                    // escapes to the caller.
                    if (!g7.a_2.b(j6.m_2::class.java)) {
                        try {
                            val callback = j6.l_2()
                            b7.n_2.f.add(callback)
                            b7.n_2.d()
                        } catch (e: Throwable) {
                            g7.a_2.a(j6.m_2::class.java, e)
                        }
                    }
                }
            }
            12 -> {
                if (enabled) {
                    val tag = l6.d_2.b
                    val behavior = i6.r_2.APP_EVENTS
                    try {
                        val callback = l6.c_2()
                        // A GET request for the path built by appending "/cloudbridge_settings" to
                        // com.facebook.c_2.b(), with l6.c_2 as its callback; the trailing 32 is
                        // passed as it stands.
                        val request = GraphRequest(
                            null,
                            com.facebook.c_2.b() + "/cloudbridge_settings", null, i6.q_2.GET, callback, 32
                        )
                        // The request is logged under the APP_EVENTS behavior and tag l6.d_2.b
                        // before d() is called on it.
                        t_2.a_2.b(behavior, tag, " \n\nCreating Graph Request: \n=============\n%s\n\n ", request)
                        request.d()
                    } catch (e: JSONException) {
                        // Only a JSONException is caught here; the log line carries the text
                        // ya.a_2.b gives for it, and any other exception reaches the caller.
                        t_2.a_2.b(behavior, tag, " \n\nGraph Request Exception: \n=============\n%s\n\n ", ya.a_2.b(e))
                    }
                }
            }
            13 -> {
                if (enabled) {
                    if (!g7.a_2.b(o6.a_2::class.java)) {
                        try {
                            // The flag is set before o6.a_2.a.a() runs, so it stays true even if
                            // that call throws into the catch below.
                            o6.a_2.b = true
                            o6.a_2.a.a()
                        } catch (e: Throwable) {
                            g7.a_2.a(o6.a_2::class.java, e)
                        }
                    }
                }
            }
            14 -> {
                if (enabled) {
                    if (!g7.a_2.b(t6.d_2::class.java)) {
                        try {
                            // The settings step has its own guard and catch keyed on the manager
                            // instance, so a failure there still lets the check of t6.d_2.c below
                            // run.
                            val manager = t6.d_2.a
                            if (!g7.a_2.b(manager)) {
                                try {
                                    val settings = b7.n_2.k(com.facebook.c_2.b(), false)
                                    if (settings != null) {
                                        // When b7.n_2.k returns null or throws, t6.d_2.c keeps
                                        // whatever value it already had.
                                        t6.d_2.c = settings.o
                                    }
                                } catch (e: Throwable) {
                                    g7.a_2.a(manager, e)
                                }
                            }
                            // The b flag turns true only when c is non-null after the attempt; it
                            // is never set back to false here.
                            if (t6.d_2.c != null) {
                                t6.d_2.b = true
                            }
                        } catch (e: Throwable) {
                            g7.a_2.a(t6.d_2::class.java, e)
                        }
                    }
                }
            }
            else -> {
                if (enabled) {
                    val handlerClass = e7.c_2::class.java
                    // The class object is the lock, so concurrent calls take turns, and the
                    // getAndSet below lets only one of them do the one-time work.
                    synchronized(handlerClass) {
                        if (!g7.a_2.b(handlerClass)) {
                            try {
                                // Runs only on the first call.
                                if (!e7.c_2.a.getAndSet(true)) {
                                    if (com.facebook.k_2.c()) {
                                        e7.c_2.a()
                                    }
                                    if (!g7.a_2.b(e7.a_2::class.java)) {
                                        try {
                                            // The task on e7.a_2.d starts at once, then waits 500
                                            // ms after each run ends before the next begins,
                                            // because the delay is fixed rather than the rate.
                                            e7.a_2.b.scheduleWithFixedDelay(e7.a_2.d, 0L, 500L, TimeUnit.MILLISECONDS)
                                        } catch (e: Throwable) {
                                            g7.a_2.a(e7.a_2::class.java, e)
                                        }
                                    }
                                }
                            } catch (e: Throwable) {
                                g7.a_2.a(handlerClass, e)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Both builder-style calls ignore their argument and return this same object, so chained calls
     * leave it unchanged.
     */
    override fun a(factory: p_2.a_2?): r_2 {
        return this
    }

    override fun c(enabled: Boolean): r_2 {
        return this
    }

    /**
     * Forwards straight to the listener with the same transition and direction.
     */
    override fun b(listener: androidx.transition.m_2.i_2, transition: androidx.transition.m_2, isReverse: Boolean) {
        listener.onTransitionStart(transition, isReverse)
    }

    /**
     * An argument of any other type throws ClassCastException.
     */
    override fun accept(eventDispatcher: Any?) {
        (eventDispatcher as DrmSessionEventListener.EventDispatcher).drmKeysRestored()
    }

    override fun reply(reply: Any?) {
        // Each kind from 9 to 16 passes the reply to its own static method, and every other kind
        // goes to WebViewClientImpl.h; a non-null reply that isn't Void throws ClassCastException
        // at the cast.
        when (kind) {
            9 -> {
                WebChromeClientFlutterApiImpl.p(reply as Void?)
            }
            10 -> {
                WebChromeClientFlutterApiImpl.m(reply as Void?)
            }
            11 -> {
                WebChromeClientHostApiImpl.WebChromeClientImpl.j(reply as Void?)
            }
            12 -> {
                WebViewClientFlutterApiImpl.p(reply as Void?)
            }
            13 -> {
                WebViewClientFlutterApiImpl.o(reply as Void?)
            }
            14 -> {
                WebViewClientHostApiImpl.WebViewClientCompatImpl.d(reply as Void?)
            }
            15 -> {
                WebViewClientHostApiImpl.WebViewClientCompatImpl.g(reply as Void?)
            }
            16 -> {
                WebViewClientHostApiImpl.WebViewClientImpl.e(reply as Void?)
            }
            else -> {
                WebViewClientHostApiImpl.WebViewClientImpl.h(reply as Void?)
            }
        }
    }

    override fun run(view: View?): Boolean {
        return ViewUtils.a(view)
    }

// ---- first commit lines 294-349
    override fun extract(context: Any?): String? {
        // The argument must be a Context, or the cast throws.
        return FirebaseCommonRegistrar.c(context as Context)
    }

    override fun transform(input: Any?): Any? {
        when (kind) {
            0 -> {
                return b.d(input as com.netease.nimlib.session.q_2?)
            }
            1 -> {
                // A null input gives the text "null", because toString on a nullable Long yields
                // that; 42 gives "42".
                val string = (input as Long?).toString()
                return string
            }
            2 -> {
                return com.netease.nimlib.session.a.c_2.g(input as IMMessageImpl?)
            }
            3 -> {
                return com.netease.nimlib.session.a.c_2.o(input as com.netease.nimlib.push.packet.b.c_2?)
            }
            else -> {
                return com.netease.nimlib.session.j_2.h(input as IMMessage?)
            }
        }
    }


    override fun getConstructor(): Constructor<out j2.n_2> {
        // The extractor class is looked up by name at run time; the call throws if that class is
        // absent, is not a j2.n_2, or has no public no-argument constructor.
        return Class.forName("androidx.media3.decoder.midi.MidiExtractor")
            .asSubclass(j2.n_2::class.java)
            .getConstructor()
    }

    override fun getScore(input: Any?): Int {
        val mediaCodecInfo = input as u1.l_2
        val str = mediaCodecInfo.a
        // Names starting "OMX.google" or "c2.android" score 1, others 0. The exception is
        // "OMX.MTK.AUDIO.DECODER.RAW", which scores -1 while c0_2.a is below 26: with 25 it gets
        // -1, with 26 it gets 0, and "c2.android.aac.decoder" gets 1.
        if ((!str.startsWith("OMX.google") && !str.startsWith("c2.android"))) {
            if ((c0_2.a < 26 && str == "OMX.MTK.AUDIO.DECODER.RAW")) {
                return -1
            }
            return 0
        }
        return 1
    }

// ---- first commit lines 382-488
    override fun invoke(input: Any?) {
        val listener = input as v_2.c_2
        val timeoutException = z_2(1)
        // The listener is told of a player error built from a fresh z_2(1) with the codes 2 and
        // 1003.
        listener.onPlayerError(l1.e_2(2, timeoutException, 1003))
    }

    override fun createExtractors(
        uri: Uri,
        responseHeaders: Map<String?, out List<String?>?>
    ): Array<Extractor?> {
        // All three branches make the same call, so kind doesn't change the result of this
        // overload.
        when (kind) {
            24 -> {
                return com.google.android.exoplayer2.extractor.b.a(this, uri, responseHeaders)
            }
            25 -> {
                return com.google.android.exoplayer2.extractor.b.a(this, uri, responseHeaders)
            }
            else -> {
                return com.google.android.exoplayer2.extractor.b.a(this, uri, responseHeaders)
            }
        }
    }

    override fun createExtractors(
        uri: Uri,
        responseHeaders: Map<String?, out List<String?>?>
    ): Array<j2.n_2> {
        // Delegates to d(), so both overloads give the same single-extractor array.
        return d()
    }

    override fun d(): Array<j2.n_2> {
        // A new y_2 is built on each call, so callers never share an extractor instance.
        return arrayOf<j2.n_2>(y_2())
    }

    override fun createExtractors(): Array<Extractor?> {
        // Kind 24 returns AmrExtractor's a(), 25 returns Mp3Extractor's, and any other kind
        // returns PsExtractor's.
        when (kind) {
            24 -> {
                return AmrExtractor.a();
            }
            25 -> {
                return Mp3Extractor.a();
            }
            else -> {
                return PsExtractor.a();
            }

        }
    }

    override fun fromBundle(bundle: Bundle?): Bundleable? {
        // Kinds 16 to 21 rebuild, in order, an ExoPlaybackException, a ClippingConfiguration,
        // PlaybackParameters, a StarRating, a Timeline.Period and AudioAttributes from the bundle;
        // any other kind rebuilds an AdPlaybackState.AdGroup.
        when (kind) {
            16 -> {
                var fromBundle = ExoPlaybackException.a(bundle)
                return fromBundle;
            }
            17 -> {
                var fromBundle = MediaItem.ClippingConfiguration.a(bundle)
                return fromBundle;
            }
            18 -> {
                var fromBundle = PlaybackParameters.a(bundle)
                return fromBundle;
            }
            19 -> {
                var fromBundle = StarRating.b(bundle)
                return fromBundle;
            }
            20 -> {
                var fromBundle = Timeline.Period.a(bundle)
                return fromBundle;
            }
            21 -> {
                var fromBundle = AudioAttributes.a(bundle)
                return fromBundle;
            }
            else -> {
                var fromBundle = AdPlaybackState.AdGroup.a(bundle)
                return fromBundle;
            }
        }
    }

    override fun release() {
        // Kind 3 releases nothing; every other kind calls
        // com.google.android.exoplayer2.drm.j_2.a().
        when (kind) {
            3 -> {
                return
            }
            else -> {
                com.google.android.exoplayer2.drm.j_2.a()
            }
        }
    }

