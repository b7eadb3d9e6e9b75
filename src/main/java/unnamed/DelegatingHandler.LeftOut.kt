// Left out of the build: the parts of DelegatingHandler.kt (first commit) that reach only library internals
// (R8-renamed classes and members that no served artifact holds) and that no app code selects. Kept here as
// they stood, out of the compile (src/main/compile-excludes.txt); README "Left out" names them.
// ---- first commit lines 26-28
import com.netease.nimlib.apm.b_2
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.SessionAckInfo
// ---- first commit lines 39-42
import e1.v_2

import h1.m_2

// ---- first commit lines 47-53
import io.flutter.embedding.android.KeyChannelResponder
import io.flutter.embedding.android.KeyboardManager
import io.flutter.embedding.engine.systemchannels.KeyEventChannel
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.pathprovider.Messages
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView

// ---- first commit lines 137-149
    override fun invoke(o: Any?) {
        // Each override picks its work by kind and casts target to the type that work expects; a
        // target of another type throws ClassCastException at the cast. Here kind 1 passes target
        // to o's onMetadata, and any other kind passes it to onVideoSizeChanged.
        when (kind) {
            1 -> {
                val metadata = target as Metadata
                (o as v_2.c_2).onMetadata(metadata)
            }
            else -> {
                val videoSize = target as e1.f0_2
                (o as v_2.c_2).onVideoSizeChanged(videoSize)
            }
        }
    }

// ---- first commit lines 154-218

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        // Kind 0 answers by itself. Kinds 23 to 27 and the default hand target, message and reply
        // to a static method of the matching Flutter plugin API.
        when (kind) {
            0 -> {
                val api = target as ToggleHostApi
                // The reply is a one-element list holding isEnabled(). Any Throwable, errors
                // included, becomes PigeonUtils.wrapError's list instead, so reply is called once
                // either way.
                val wrapped: List<Any?> = try {
                    listOf(api.isEnabled())
                } catch (e: Throwable) {
                    PigeonUtils.wrapError(e)
                }
                reply.reply(wrapped)
            }
            23 -> io.flutter.plugins.pathprovider.c_2.d(target as Messages.PathProviderApi, message, reply)
            24 -> io.flutter.plugins.urllauncher.a_2.f(
                target as io.flutter.plugins.urllauncher.Messages.UrlLauncherApi, message, reply)
            25 -> GeneratedAndroidWebView.CookieManagerHostApi.d(
                target as GeneratedAndroidWebView.CookieManagerHostApi, message, reply)
            26 -> io.flutter.plugins.webviewflutter.d_2.b(
                target as GeneratedAndroidWebView.DownloadListenerHostApi, message, reply)
            27 -> io.flutter.plugins.webviewflutter.f_2.b(
                target as GeneratedAndroidWebView.GeolocationPermissionsCallbackHostApi, message, reply)
            else -> io.flutter.plugins.webviewflutter.h_2.b(
                target as GeneratedAndroidWebView.InstanceManagerHostApi, message, reply)
        }
    }

    override fun reply(message: Any?) {
        when (kind) {
            // Kind 8 replies with null whatever message holds; every other kind forwards message.
            8 -> (target as q7.j_2.d_2.a_2).reply(null)
            else -> GeneratedAndroidWebView.PermissionRequestFlutterApi.a(
                target as GeneratedAndroidWebView.PermissionRequestFlutterApi.Reply, message)
        }
    }

    /**
     * Appends o to the list builder held in target.
     */
    override fun accept(o: Any?) {
        (target as ImmutableList.Builder<d3.c_2>).add(o as d3.c_2)
    }

    /**
     * This and the single-purpose overrides below ignore kind and forward target, cast to one
     * fixed type, to one static method.
     */
    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection {
        return RandomTrackSelection.Factory.a(target as RandomTrackSelection.Factory, definition)
    }

    override fun execute(): Any? {
        return (target as ClientHealthMetricsStore).loadClientMetrics()
    }

    override fun onFrameworkResponse(isEventHandled: Boolean) {
        KeyChannelResponder.a(target as KeyboardManager.Responder.OnKeyEventHandledCallback, isEventHandled)
    }

    /**
     * The string, code and error pass on unchanged.
     */
    override fun onResponse(s: String?, code: Int, e: Throwable?) {
        b_2.a(target as b_2, s, code, e)
    }

    override fun run(canvas: Canvas) {
        NavigationView.a(target as NavigationView, canvas)
    }

    override fun transform(o: Any?): Any? {
        // Kind 10 reads o as a Pair and kind 11 as a SessionAckInfo; any other kind treats target
        // as an ArrayList and o as an IMMessage.
        return when (kind) {
            10 -> com.netease.nimlib.biz.d.i.a_2.d(target as com.netease.nimlib.biz.d.i.a_2, o as Pair<*, *>)
            11 -> com.netease.nimlib.l.b.c(target as com.netease.nimlib.l.b, o as SessionAckInfo)
            else -> com.netease.nimlib.session.a.c_2.l(target as ArrayList<*>, o as IMMessage)
        }
    }
