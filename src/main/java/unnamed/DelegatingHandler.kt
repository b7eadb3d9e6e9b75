package unnamed

import a2.d0_2

import android.app.Activity
import android.app.Dialog
import android.graphics.Canvas
import android.util.Pair
import android.view.View
import android.webkit.SslErrorHandler

import androidx.activity.result.ActivityResult
import androidx.core.widget.NestedScrollView
import androidx.media3.common.Metadata

import app.api.ApiClient

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.RandomTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.navigation.NavigationView
import com.google.common.collect.ImmutableList
import com.netease.nimlib.apm.b_2
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.SessionAckInfo
import com.sollenix.salvia.entity.LiveMarkBody
import com.sollenix.salvia.ui.activity.SystemMsgActivity
import com.sollenix.salvia.ui.activity.WalletActivity
import com.sollenix.salvia.ui.fragment.HomeFragment
import com.sollenix.salvia.ui.fragment.MineFragment
import com.sollenix.salvia.ui.fragment.QuestionFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import dialog.MessageDialog

import e1.v_2

import h1.m_2

import app.fragments.handlers.FragmentDataCallback
import handlers.LiveMarkObserver
import app.fragments.handlers.LiveRoomCallback

import io.flutter.embedding.android.KeyChannelResponder
import io.flutter.embedding.android.KeyboardManager
import io.flutter.embedding.engine.systemchannels.KeyEventChannel
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.pathprovider.Messages
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView

import repository.QuestionRepository

import app.util.DialogActionListener
import app.util.LoginHelper
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/**
 * Shared callback object: [target] is the captured receiver and [kind] selects the branch
 * for callbacks that are served by more than one call site.
 */
class DelegatingHandler(val target: Any?, val kind: Int) : BasicMessageChannel.MessageHandler<Any?>,
    m_2.a_2<Any?>, d0_2.a_2, h1.e_2<Any?>, SynchronizationGuard.CriticalSection<Any?>,
    TrackSelectionUtil.AdaptiveTrackSelectionFactory, CanvasCompat.CanvasOperation,
    BasicMessageChannel.Reply<Any?>, com.netease.nimlib.net.a.d.b.a_2,
    com.netease.nimlib.o.f_2.a_2<Any?, Any?>, p9.e_2, MessageDialog.OnInputListener, NestedScrollView.d_2,
    DialogActionListener, androidx.activity.result.a_2<ActivityResult>, p9.f_2,
    KeyEventChannel.EventResponseHandler {

    override fun a(view: NestedScrollView) {
        val activity = target as WalletActivity
        if (activity.binding.popupLayout.visibility == View.VISIBLE) {
            activity.showPopup(false)
        }
    }

    override fun onInput(which: Int, text: String?, dialog: Dialog?) {
        val fragment = (target as LiveRoomCallback).fragment
        val liveId = fragment.liveId
        val client = ApiClient(0)
        val body = LiveMarkBody(text, 1)
        client.service.markLive(liveId, body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(LiveMarkObserver(fragment, dialog))
    }

    override fun c(layout: n9.e_2) {
        when (kind) {
            13 -> {
                val activity = target as SystemMsgActivity
                val adapter = activity.adapter
                if (adapter != null) {
                    // Continue loading after the id of the last message shown
                    val lastId: String = if (adapter.itemCount == 0) {
                        ""
                    } else {
                        adapter.dataList[adapter.itemCount - 1].id
                    }
                    activity.requestMessages(lastId)
                }
            }
            else -> {
                val fragment = target as HomeFragment
                fragment.isRefresh = false
                fragment.page++
                fragment.loadData()
            }
        }
    }

    override fun onAction(which: Int) {
        when (kind) {
            14 -> {
                val builder = target as MessageDialog.Builder
                val dialog = builder.create()
                val shown = dialog.dialog
                if (shown != null && shown.isShowing) {
                    shown.dismiss()
                }
            }
            20 -> {
                val handler = target as SslErrorHandler
                handler.proceed()
            }
            else -> LoginHelper.toLogin(target as Activity)
        }
    }

    override fun e(layout: SmartRefreshLayout) {
        val fragment = target as QuestionFragment
        fragment.isRefresh = false
        fragment.setPageIndex(1)
        val repository = QuestionRepository.instance.value
        val callback = FragmentDataCallback(fragment, 1)
        repository.load(callback)
    }

    override fun invoke(o: Any?) {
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

    override fun onActivityResult(result: ActivityResult?) {
        val fragment = target as MineFragment
        fragment.refreshData()
    }

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (kind) {
            0 -> {
                val api = target as ToggleHostApi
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
            8 -> (target as q7.j_2.d_2.a_2).reply(null)
            else -> GeneratedAndroidWebView.PermissionRequestFlutterApi.a(
                target as GeneratedAndroidWebView.PermissionRequestFlutterApi.Reply, message)
        }
    }

    override fun accept(o: Any?) {
        (target as ImmutableList.Builder<d3.c_2>).add(o as d3.c_2)
    }

    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection {
        return RandomTrackSelection.Factory.a(target as RandomTrackSelection.Factory, definition)
    }

    override fun execute(): Any? {
        return (target as ClientHealthMetricsStore).loadClientMetrics()
    }

    override fun onFrameworkResponse(isEventHandled: Boolean) {
        KeyChannelResponder.a(target as KeyboardManager.Responder.OnKeyEventHandledCallback, isEventHandled)
    }

    override fun onResponse(s: String?, code: Int, e: Throwable?) {
        b_2.a(target as b_2, s, code, e)
    }

    override fun run(canvas: Canvas) {
        NavigationView.a(target as NavigationView, canvas)
    }

    override fun transform(o: Any?): Any? {
        return when (kind) {
            10 -> com.netease.nimlib.biz.d.i.a_2.d(target as com.netease.nimlib.biz.d.i.a_2, o as Pair<*, *>)
            11 -> com.netease.nimlib.l.b.c(target as com.netease.nimlib.l.b, o as SessionAckInfo)
            else -> com.netease.nimlib.session.a.c_2.l(target as ArrayList<*>, o as IMMessage)
        }
    }
}
