package app.dispatch2

import account.UserSession

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.View

import androidx.profileinstaller.ProfileInstallerInitializer
import androidx.window.layout.SidecarWindowBackend
import androidx.window.layout.WindowLayoutInfo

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
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.netease.nimlib.n.s_2
import com.netease.nimlib.net.trace.TraceRoute
import com.qiniu.android.utils.LogUtil
import com.sollenix.salvia.MyApplication
import com.sollenix.salvia.R
import com.sollenix.salvia.entity.LiveMsgEntity
import com.sollenix.salvia.ui.activity.TarotDivineGameActivity
import com.sollenix.salvia.ui.activity.VoiceActivity
import com.sollenix.salvia.ui.activity.VoiceActivityRequestCallback
import com.sollenix.salvia.ui.activity.VoiceLiveFunction0
import com.sollenix.salvia.ui.fragment.LiveChannelFragment

import crashshield.SafeCallGuard

import drm.SessionManager

import hashing.HashUtils

import java.io.IOException
import java.util.Random

import kotlin.text.Charsets

import mediautil.MediaLog

import playback.DecoderCounterSet
import playback.PlaybackFailure

import app.rtm.InvitationInfo
import app.rtm.RtmManager

import session.SessionToken

import source.MediaSource

import tokens.TokenTracker

import video.VideoEventListener

// Runs one of several deferred tasks, chosen by kind, on the captured target and argument.
public class DispatchRunnable(val kind: Int, val target: Any?, val argument: Any?) : Runnable {
    override fun run() {
        // Kinds 1–25 each select one task. Any other kind, including 0 or negative, delivers a
        // live message to the fragment. A target or argument of the wrong type for its kind throws
        // ClassCastException.
        when (kind) {
            1 -> {
                try {
                    androidx.media3.exoplayer.i_2.c(argument as androidx.media3.exoplayer.o_2)
                } catch (e: PlaybackFailure) {
                    MediaLog.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
                    // Rethrown unchecked after logging so the failure still surfaces on the
                    // running thread.
                    throw RuntimeException(e)
                }
            }
            2 -> {
                val listener = this.target as androidx.media3.exoplayer.n_2.a_2
                val pair = this.argument as Pair<*, *>
                // Both pair elements are cast as nullable, so nulls are passed through.
                listener.`this$0`.h.u(pair.first as Int?, pair.second as MediaSource.PeriodId?)
            }
            3 -> {
                (target as AudioEventListener.Dispatcher).listener.onEnabled(argument as DecoderCounterSet)
            }
            4 -> {
                val request = this.target as SessionManager.Request
                val manager = this.argument as SessionManager
                manager.handleRequest(request.id, request.payload)
            }
            5 -> {
                val dispatcher = this.target as VideoEventListener.Dispatcher
                val counters = this.argument as DecoderCounterSet
                // Taking and releasing the counters' lock waits out any current holder and makes
                // its updates visible before the listener reads them.
                synchronized(counters) {
                }
                dispatcher.listener.onDisabled(counters)
            }
            6 -> {
                val profileInstallerInitializer = this.target as ProfileInstallerInitializer
                val context = this.argument as Context
                // Either way the handler runs on the main looper. Only the construction differs
                // below API 28.
                val handler = if (Build.VERSION.SDK_INT >= 28)
                    ProfileInstallerInitializer.b.a(Looper.getMainLooper())
                else
                    Handler(Looper.getMainLooper())
                // max(1000, 1) is 1000, so the jitter is 0..999 ms and the total delay 5000..5999
                // ms.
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
                tracker.listener.onTokenChanged(token, 3)
            }
            9 -> {
                // The bus holder is always null here, so this fails before logging.
                throw NullPointerException()
                Log.w("ElegantBus", "you should use ElegantBusX to support multi process event bus.")
            }
            10 -> {
                val callbacks = this.target as ArrayList<Pair<*, *>>
                val requests = this.argument as com.facebook.f_2
                // Every per-request callback runs before any batch callback.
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
                // Skipped entirely once the guard marks this class as crashing. Any Throwable goes
                // to the guard instead of escaping run. Kinds 12–14 follow the same pattern.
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
                        // The MD5 digest of the UTF-8 tree gates the upload. An unchanged digest
                        // skips it, and a null digest always uploads.
                        val digest = HashUtils.hashWithAlgorithm("MD5", tree.toByteArray(Charsets.UTF_8))
                        val token = AccessToken.b.b()
                        if (digest == null || digest != uploader.previousDigest) {
                            uploader.processRequest(ViewTreeUploader.RequestFactory.build(tree, token, com.facebook.c_2.b()), digest)
                        }
                    } catch (e2: Throwable) {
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
                        PurchaseTracker.INSTANCE.startTracking(billingClientVersion, packageName)
                    } catch (e: Throwable) {
                        SafeCallGuard.handleThrowable(PurchaseTracker::class.java, e)
                    }
                }
            }
            15 -> {
                val listener = this.target as AudioRendererEventListener.EventDispatcher
                val error = this.argument as Exception
                AudioRendererEventListener.EventDispatcher.c(listener, error)
            }
            16 -> {
                val eventDispatcher = this.target as DrmSessionEventListener.EventDispatcher
                val eventListener = this.argument as DrmSessionEventListener
                DrmSessionEventListener.EventDispatcher.c(eventDispatcher, eventListener)
            }
            17 -> {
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
                VideoRendererEventListener.EventDispatcher.a(listener, decoderCounters)
            }
            20 -> {
                val listener = this.target as com.netease.nimlib.n.l_2
                val event = this.argument as com.netease.nimlib.n.c.i_2
                com.netease.nimlib.n.l_2.b(listener, event)
            }
            21 -> {
                val listener = this.target as s_2
                val event = this.argument as String
                s_2.b(listener, event)
            }
            22 -> {
                TraceRoute.d(this.target as TraceRoute, this.argument as TraceRoute.b)
            }
            23 -> {
                // The new duration is 300 ms shorter than the loading animation. A loading
                // duration under 300 makes it negative, which setDuration rejects.
                val listener = this.target as TarotDivineGameActivity
                (argument as ObjectAnimator).setDuration(listener.loadingAnimation.getDuration() - 300).start()
            }
            24 -> {
                val flipAnimatorListener = this.target as TarotDivineGameActivity.FlipAnimatorListener
                val view = this.argument as View
                TarotDivineGameActivity.onCardClicked(flipAnimatorListener.activity, view)
            }
            25 -> {
                val listener = this.target as VoiceActivity.InvitationCallback
                val invitationInfo = this.argument as InvitationInfo?
                val voiceActivity = listener.activity
                // A finishing activity ignores the callback.
                if (voiceActivity.isFinishing) {
                    return
                }
                // A null invitation is treated as the call having ended.
                if (invitationInfo == null) {
                    voiceActivity.showToast(voiceActivity.getResources().getString(R.string.call_ended))
                    voiceActivity.finishCall()
                } else {
                    voiceActivity.channelName = invitationInfo.channelId
                    try {
                        // A null token removes every pending callback and message. Errors are only
                        // printed.
                        voiceActivity.mainHandler.removeCallbacksAndMessages(null)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    LogUtil.d(voiceActivity.logTag, voiceActivity.getResources().getString(R.string.voice_btn_answer_success))
                    val account = voiceActivity.remark
                    MyApplication.getInstance()
                    // Read before validation, so it is fetched even when the join is abandoned.
                    val optionalUid = UserSession.getUserAccountInfo().getUid()
                    // Joining needs an engine, a non-empty account and a non-empty channel name.
                    // Otherwise the call is finished.
                    if (voiceActivity.rtcEngine == null || TextUtils.isEmpty(account) || TextUtils.isEmpty(voiceActivity.channelName)) {
                        voiceActivity.showToast(voiceActivity.getResources().getString(R.string.voice_join_failed))
                        voiceActivity.finishCall()
                    } else {
                        val optionalSalt = "Extra Optional Data"
                        val joinRet = voiceActivity.rtcEngine.joinChannel(account, voiceActivity.channelName, optionalSalt, optionalUid)
                        Log.i(voiceActivity.logTag, "joinChannel enter ret :$joinRet")
                        if (joinRet != 0) {
                            voiceActivity.showToast(voiceActivity.getResources().getString(R.string.network_connection_error))
                            voiceActivity.finishCall()
                        }
                        RtmManager.getInstance().joinChannel(voiceActivity.channelName, voiceActivity.rtmChannelListener, VoiceLiveFunction0(voiceActivity, 0), VoiceActivityRequestCallback(voiceActivity, 2))
                    }
                }
            }
            else -> {
                (target as LiveChannelFragment).onLiveMessage(argument as LiveMsgEntity)
            }
        }
    }

}
