// Left out of the build: the parts of MultiHandler.kt (first commit) that reach only library internals
// (R8-renamed classes and members that no served artifact holds) and that no app code selects. Kept here as
// they stood, out of the compile (src/main/compile-excludes.txt); README "Left out" names them.
// ---- first commit lines 20-34
import e1.v_2

import h1.c0_2
import h1.m_2

import io.flutter.embedding.engine.systemchannels.KeyEventChannel
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.sharedpreferences.Messages
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView
import io.flutter.plugins.webviewflutter.k_2
import io.flutter.plugins.webviewflutter.t_2
import io.flutter.util.ViewUtils

import u1.q_2

// ---- first commit lines 54-67
    override fun accept(o: Any?) {
        val extractor = target as d3.m_2
        val cues = o as d3.c_2
        val startTimeUs = cues.b
        val encoded = d3.b.a(cues.c, cues.a)
        val sample = d3.m_2.a_2(startTimeUs, encoded)
        extractor.d.add(sample)
        val seekTimeUs = extractor.k
        if (seekTimeUs == -9223372036854775807L || cues.b >= seekTimeUs) {
            extractor.f(sample)
        }
    }

    override fun e(layout: SmartRefreshLayout) {
// ---- first commit lines 72-84
    override fun getScore(o: Any?): Int {
        val format = target as androidx.media3.common.a_2
        val codecInfo = o as u1.l_2
        val mimeType = format.n
        val codecMimeType = codecInfo.b_3
        return if ((codecMimeType == mimeType || codecMimeType == q_2.b(format)) && codecInfo.c(format, false)) 1 else 0
    }

    override fun invoke(o: Any?) {
        val event = target as androidx.media3.exoplayer.g_2.b
        (o as v_2.c_2).onMediaMetadataChanged(event.`this$0`.O)
    }

// ---- first commit lines 99-176

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (kind) {
            0 -> {
                val api = target as ToggleHostApi
                val args = message as List<Any?>
                val toggleMessage = args[0] as ToggleMessage
                val wrapped: List<Any?> = try {
                    api.toggle(toggleMessage)
                    listOf(null)
                } catch (e: Throwable) {
                    PigeonUtils.wrapError(e)
                }
                reply.reply(wrapped)
            }
            12 -> {
                val api = target as q7.j_2.f_2
                val map = HashMap<String, Any?>()
                try {
                    val arg = (message as ArrayList<*>)[0] as q7.j_2.h_2?
                        ?: throw NullPointerException("stackArg unexpectedly null.")
                    (api as q7.h_2).d = arg
                    map["result"] = null
                } catch (e: Error) {
                    map["error"] = q7.j_2.a(e)
                } catch (e: RuntimeException) {
                    map["error"] = q7.j_2.a(e)
                }
                reply.reply(map)
            }
            20 -> io.flutter.plugins.sharedpreferences.d_2.f(target as Messages.SharedPreferencesApi, message, reply)
            21 -> io.flutter.plugins.urllauncher.a_2.e(
                target as io.flutter.plugins.urllauncher.Messages.UrlLauncherApi, message, reply)
            22 -> GeneratedAndroidWebView.CookieManagerHostApi.c(
                target as GeneratedAndroidWebView.CookieManagerHostApi, message, reply)
            25 -> io.flutter.plugins.webviewflutter.g_2.d(
                target as GeneratedAndroidWebView.HttpAuthHandlerHostApi, message, reply)
            26 -> k_2.b(target as GeneratedAndroidWebView.JavaScriptChannelHostApi, message, reply)
            else -> t_2.f(target as GeneratedAndroidWebView.WebChromeClientHostApi, message, reply)
        }
    }

    override fun timeUsToTargetTime(timeUs: Long): Long {
        val reader = target as j2.v_2
        return c0_2.j(timeUs * reader.e / 1000000L, 0L, reader.j - 1L)
    }

    override fun createProgressiveMediaExtractor(playerId: PlayerId): ProgressiveMediaExtractor {
        return ProgressiveMediaSource.Factory.a(target as ExtractorsFactory, playerId)
    }

    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        SearchBar.a(target as SearchBar, enabled)
    }

    override fun perform(view: View, arguments: i0.g_2.a_2?): Boolean {
        return BottomSheetDragHandleView.c(target as BottomSheetDragHandleView, view, arguments)
    }

    override fun reply(message: Any?) {
        when (kind) {
            19 -> KeyEventChannel.a(target as KeyEventChannel.EventResponseHandler, message)
            23 -> GeneratedAndroidWebView.DownloadListenerFlutterApi.a(
                target as GeneratedAndroidWebView.DownloadListenerFlutterApi.Reply, message)
            24 -> GeneratedAndroidWebView.GeolocationPermissionsCallbackFlutterApi.a(
                target as GeneratedAndroidWebView.GeolocationPermissionsCallbackFlutterApi.Reply, message)
            else -> GeneratedAndroidWebView.WebViewFlutterApi.b(
                target as GeneratedAndroidWebView.WebViewFlutterApi.Reply, message)
        }
    }

    override fun run(view: View): Boolean {
        return ViewUtils.b(target as Array<Class<*>>, view)
    }

    override fun transform(o: Any?): Any? {
        return (target as Set<*>).contains(o as String)
    }
