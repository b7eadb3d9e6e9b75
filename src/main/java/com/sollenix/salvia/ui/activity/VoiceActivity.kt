/*
 * Runs an outgoing one-to-one voice call. It reads the callee and pricing from the intent or its
 * JSON params, rings while waiting, asks for the microphone permission and builds an audio-only
 * Agora RtcEngine. Engine callbacks arrive in VoiceEventHandler, which records quality data in
 * localStatus and remoteStatus and posts work to the UI thread. The EventBus observers registered
 * in initData deliver RTM invitation results and chat notices. Once connected, onCallConnected
 * switches to callingLayout and starts the elapsed timer, while checkWalletBalance sets
 * remainingSeconds and drives countDownTimer, whose ticks go to onCountDownTick. The hang-up,
 * cancel and failure paths end in finishCall, and onDestroy tears down timers, engine, observers
 * and wake lock, and may open a review, score or recommend screen depending on the call's
 * counters.
 */
package com.sollenix.salvia.ui.activity

import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.PowerManager
import android.os.Vibrator
import android.os.VibratorManager
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.api.ApiClient
import app.api.ApiException
import app.api.BaseObserver
import app.api.parse.VoiceConnectedParser
import app.rx.IoScheduler
import app.billing.VibratorHelper
import app.event.EventBus
import compat.ContextColorCompat
import app.dispatch.TabEventObserver
import app.dispatch2.DispatchRunnable
import app.effects.LongArrayUtils
import unnamed.PathJoiner
import app.gift.LiveGiftBean
import app.listeners.ClickRouter2
import app.listeners.SwitchClickListener
import app.listeners.ViewClickDispatcher
import mainthread.MainThreadScheduler
import app.observer.EventObserver
import permission.PermissionCallback
import permission.PermissionChecker
import permission.PermissionList
import permission.PermissionRequest
import app.rtm.InvitationInfo
import app.rtm.PeerOnlineCallback
import app.rtm.RtmManager
import app.util.AgoraLogUploader
import app.util.AppHelper
import app.util.DialogUtils
import app.util.LiveRoomManager
import app.util.SessionCache
import billing.BalanceObserver
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sollenix.salvia.MyApplication
import com.sollenix.salvia.R
import com.sollenix.salvia.entity.AgoraStatusBean
import com.sollenix.salvia.entity.LiveMsgEntity
import com.sollenix.salvia.entity.UnconnectedBody
import com.sollenix.salvia.entity.VoiceConnectedEntity
import com.sollenix.salvia.entity.VoiceRequireBean
import com.sollenix.salvia.ui.widget.MyCircleImageView
import com.sollenix.salvia.ui.widget.RadarView
import com.sollenix.salvia.ui.widget.SixTextView
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.RtcEngineConfig
import io.agora.rtm.RtmChannelAttribute
import io.agora.rtm.RtmChannelListener
import io.agora.rtm.RtmChannelMember
import io.agora.rtm.RtmMessage
import java.io.File
import java.math.BigDecimal
import java.util.Timer
import org.json.JSONException
import org.json.JSONObject

/**
 * The activity itself is the click listener for the cancel, close, minimise, question, mute,
 * hang-up, speaker and chat buttons; onClick picks the action by view id.
 */
class VoiceActivity : BaseActivity(), View.OnClickListener {
    lateinit var avatarImage: MyCircleImageView
    lateinit var radarView: RadarView
    lateinit var pulseRadarView: RadarView
    lateinit var nameText: TextView
    lateinit var minimizeButton: ImageView
    lateinit var closeButton: ImageView
    lateinit var timerText: TextView
    lateinit var callStatusText: TextView
    lateinit var durationText: TextView
    lateinit var connectingLayout: RelativeLayout
    lateinit var cancelButton: ImageView
    lateinit var incomingLayout: RelativeLayout
    lateinit var muteButton: ImageView
    lateinit var hangupButton: ImageView
    lateinit var callingLayout: RelativeLayout
    lateinit var speakerButton: ImageView
    lateinit var balanceText: TextView
    lateinit var rechargeHintText: TextView
    lateinit var chargeText: TextView
    lateinit var chatButton: ImageView
    lateinit var chatRedDot: View
    lateinit var questionText: TextView
    lateinit var helpButton: ImageView
    @JvmField
    var rtcEngine: RtcEngine? = null
    var channelName: String? = null
    var avatarUrl: String? = null
    var myPhotoUrl: String? = ""
    /**
     * Holds the argument the next mute tap passes to muteLocalAudioStream: it starts true, so the
     * first tap mutes the stream and flips this to false, and the next tap unmutes it. The flag
     * only flips when the engine returns 0.
     */
    var micMuted = true
    /**
     * Holds the argument the next speaker tap passes to setEnableSpeakerphone: it starts true, so
     * the first tap turns the speakerphone on and flips this to false. The engine itself starts on
     * the earpiece, because initRtcEngine and the permission callback both disable the
     * speakerphone.
     */
    var speakerOn = true
    /**
     * Retry timer used only after a failed wallet check; it re-runs VoiceTickTask every
     * checkIntervalSeconds and is cancelled by the next successful check.
     */
    var balanceTimer: Timer? = null
    /**
     * Created once in onCallConnected and ticks CallElapsedTask every second until onDestroy
     * cancels it.
     */
    var elapsedTimer: Timer? = null
    var ringTimer: Timer? = null
    /**
     * Seconds left in the call as returned by getWaitTime; onCountDownTick takes one off per tick
     * and acts when it reaches 180, 60, 10 and 0.
     */
    var remainingSeconds = 0
    /**
     * Replaced on every successful wallet check: the old timer is cancelled and a new one ticks
     * VoiceRefreshTask every 1000 ms from zero delay.
     */
    var countDownTimer: Timer? = null
    @JvmField
    var idleCount = 0
    var ringPlayer: MediaPlayer? = null
    @JvmField
    var remark: String? = null
    var toToken: String? = null
    var peerName: String? = null
    /**
     * Comes from the "time" extra or param; onDestroy compares answeredSeconds with it and
     * totalCallSeconds with it times 60, so a value of 3 means 180 seconds of talk.
     */
    var callTimeLimit = 0
    /**
     * Interval for wallet-check retries after a failure; a value of 0 or less makes the failure
     * path finish the call instead of retrying.
     */
    var checkIntervalSeconds = 0
    @JvmField
    var totalCallSeconds = 0
    /**
     * Defaults to 1.0 when the "price" extra is missing; the status-2 payment amount is derived
     * from it in checkWalletBalance.
     */
    var unitPrice = 0.0
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper; onDestroy removes all its callbacks and messages.
     */
    val mainHandler = Handler()
    @JvmField
    var pendingCount = 0
    var agoraAppId: String? = null
    @JvmField
    var hangingUp = false
    @JvmField
    var connectTimeoutTimer: Timer? = null
    @JvmField
    var canCancelCall = true
    /**
     * Source tag sent with later screens; each "r" value is put in front with three dots, so r
     * "home" gives "home...voicepage", and openWallet adds "...nomoney".
     */
    var sourceTag = "voicepage"
    var postId: String? = ""
    @JvmField
    var sessionId: String? = null
    var consumptionImageUrl: String? = null
    var consumptionLevel = 0
    /**
     * When set, returning from the wallet before the call connects only clears it and does not
     * restart the ringtone or re-query the peer.
     */
    var returnedFromRecharge = false
    @JvmField
    var answeredSeconds = 0
    /**
     * Filled by VoiceEventHandler for the other side; each change is followed by an
     * "agora_check_quality" post whose number tells which field changed (0 mute, 1 audio stats, 2
     * network quality).
     */
    val remoteStatus = AgoraStatusBean()
    @JvmField
    val localStatus = AgoraStatusBean()
    @JvmField
    var liveMsgSender: LiveRoomManager? = null
    /**
     * Keeps the first argument of the last submitPayment call; a value of 0 also triggers vibrate.
     */
    var payStatus = 0
    /**
     * Filled asynchronously by the getBalance request in initData; it stays 0.0 until that
     * response arrives.
     */
    var pendingAmount = 0.0
    /**
     * Listener whose callbacks are all empty, so RTM channel events passed to it are dropped.
     */
    val rtmChannelListener = EmptyRtmChannelListener()
    @JvmField
    var peerUid: String? = null
    /**
     * Wall-clock time of the last successful wallet check with time left.
     */
    var callStartTime = 0L
    /**
     * Makes finishCall append the Agora log for the channel at most once, even when several end
     * paths call it.
     */
    var finishRequested = false

    class EmptyRtmChannelListener : RtmChannelListener {
        override fun onAttributesUpdated(list: List<RtmChannelAttribute>?) {
        }

        override fun onMemberCountUpdated(i: Int) {
        }

        override fun onMemberJoined(member: RtmChannelMember?) {
        }

        override fun onMemberLeft(member: RtmChannelMember?) {
        }

        override fun onMessageReceived(message: RtmMessage?, member: RtmChannelMember?) {
        }
    }

    @JvmField
    val logTag: String = VoiceActivity::class.java.name
    var analytics: FirebaseAnalytics? = null

    /**
     * Acts only when the event payload equals this call's sessionId; while sessionId is null,
     * every message is ignored. The payload must be a String or null, because the cast throws for
     * any other type.
     */
    val immessageObserver: EventObserver = object : EventObserver {
        override fun onEvent(data: Any?) {
            val messageSessionId = data as String?
            if (!this@VoiceActivity.isFinishing && this@VoiceActivity.chatRedDot != null && messageSessionId != null) {
                val sid = this@VoiceActivity.sessionId
                if (sid != null && messageSessionId == sid) {
                    runOnUiThread(androidx.activity.l_2(this@VoiceActivity, 26))
                }
            }
        }
    }

    val dismissNoticeObserver: EventObserver = object : EventObserver {
        override fun onEvent(data: Any?) {
            val body = data as String?
            if (!this@VoiceActivity.isFinishing && body != null && "dismiss_notice_dismiss" == body) {
                this@VoiceActivity.runOnUiThread(androidx.activity.n_2(this@VoiceActivity, 27))
            }
        }
    }

    val loginFailObserver: EventObserver = object : EventObserver {
        override fun onEvent(data: Any?) {
            // Null and empty bodies are dropped first; only "agora_is_logout" schedules the UI
            // task, and only while the activity is not finishing.
            val body = data as String?
            if (!TextUtils.isEmpty(body)) {
                if (!this@VoiceActivity.isFinishing && "agora_is_logout" == body) {
                    runOnUiThread(androidx.emoji2.text.n_2(this@VoiceActivity, 26))
                }
            }
        }
    }

    /**
     * The RTM invitation failed; the info, which may be null, is handed to a RunnableTask on the
     * UI thread with code 0, the same task kind remoteCancelObserver uses.
     */
    val invitationFailureObserver: EventObserver = object : EventObserver {
        override fun onEvent(data: Any?) {
            val info = data as InvitationInfo?
            val runnable: Runnable = RunnableTask(0, this@VoiceActivity, info)
            runOnUiThread(runnable)
        }
    }

    /**
     * The callee refused the invitation; the info goes to a TaskRunnable with code 0 on the UI
     * thread.
     */
    val invitationRefusedObserver: EventObserver = object : EventObserver {
        override fun onEvent(data: Any?) {
            val info = data as InvitationInfo?
            val runnable: Runnable = TaskRunnable(0, this@VoiceActivity, info)
            runOnUiThread(runnable)
        }
    }

    /**
     * The invitation was cancelled on the remote side; the same RunnableTask with code 0 as for an
     * invitation failure is run on the UI thread.
     */
    val remoteCancelObserver: EventObserver = object : EventObserver {
        override fun onEvent(data: Any?) {
            val info = data as InvitationInfo?
            val runnable: Runnable = RunnableTask(0, this@VoiceActivity, info)
            runOnUiThread(runnable)
        }
    }

    /**
     * The callee accepted; the info is passed to a DispatchRunnable with code 25 on the UI thread.
     */
    val invitationAcceptedObserver: EventObserver = object : EventObserver {
        override fun onEvent(data: Any?) {
            val info = data as InvitationInfo?
            val runnable: Runnable = DispatchRunnable(25, this@VoiceActivity, info)
            runOnUiThread(runnable)
        }
    }

    /**
     * One instance per activity. It only receives events after initRtcEngine passes it in
     * RtcEngineConfig, so no engine callback arrives before the permission is granted.
     */
    val rtcEventHandler: IRtcEngineEventHandler = VoiceEventHandler()

    /** The engine's events for this call; the Voice*Runnables it posts read [activity]. */
    inner class VoiceEventHandler : IRtcEngineEventHandler() {
        @JvmField
        val activity = this@VoiceActivity

        override fun onAudioRouteChanged(routing: Int) {
            Log.i(logTag, "onAudioRouteChanged:$routing")
            // The new route is stored before code 6 is posted, so quality observers read the
            // updated value.
            localStatus.routing = routing
            EventBus.post(6, "agora_check_quality", Int::class.javaObjectType)
        }

        override fun onConnectionLost() {
            super.onConnectionLost()
            // Unlike the other callbacks, this ends the call directly instead of posting through
            // runOnUiThread.
            finishCall()
        }

        override fun onConnectionStateChanged(state: Int, reason: Int) {
            Log.i(logTag, "onConnectionStateChanged:$state|reason:$reason")
            // Note the argument order passed to the runnable: reason first, then state, then mode
            // 0.
            runOnUiThread(VoiceQualityRunnable(this, reason, state, 0))
        }

        override fun onError(err: Int) {
            super.onError(err)
            // The error code is joined with the prefix "yuyin_" by PathJoiner, and the result is
            // posted to the UI thread together with the raw code.
            val message = PathJoiner.join("yuyin_", err)
            val runnable = com.google.android.exoplayer2.util.c_2(this, err, message, 1)
            runOnUiThread(runnable)
        }

        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            super.onJoinChannelSuccess(channel, uid, elapsed)
            Log.i(logTag, "onJoinChannelSuccess channel: $channel uid: $uid")
            // Join success and onRequestToken share VoiceTokenRenewRunnable; join uses mode 1 and
            // the token request uses mode 0.
            runOnUiThread(VoiceTokenRenewRunnable(this, 1))
        }

        override fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats?) {
            super.onLeaveChannel(stats)
            // The SDK's total call duration is logged only when stats are supplied.
            if (stats != null) {
                Log.i(logTag, "SDK返回通话时长：" + stats.totalDuration)
            }
        }

        override fun onLocalAudioStateChanged(state: Int, error: Int) {
            Log.i(logTag, "onLocalAudioStateChanged:$state|error:$error")
            // Shares VoiceAgoraEventRunnable with onUserOffline; local audio state uses mode 1 and
            // user-offline uses mode 0.
            runOnUiThread(VoiceAgoraEventRunnable(this, state, error, 1))
        }

        override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
            Log.i(logTag, "onNetworkQuality:$uid")
            // In Agora's network-quality callback, uid 0 stands for the local user, so this branch
            // updates localStatus and every other uid updates remoteStatus.
            if (uid == 0) {
                runOnUiThread(VoiceErrorToastRunnable(this, txQuality, rxQuality))
                localStatus.txQuality = txQuality
                localStatus.rxQuality = rxQuality
                EventBus.post(5, "agora_check_quality", Int::class.javaObjectType)
            } else {
                remoteStatus.txQuality = txQuality
                remoteStatus.rxQuality = rxQuality
                EventBus.post(2, "agora_check_quality", Int::class.javaObjectType)
            }
        }

        override fun onRemoteAudioStats(stats: IRtcEngineEventHandler.RemoteAudioStats?) {
            // stats is forced non-null, so a null report throws here.
            Log.i(logTag, "onRemoteAudioStats:" + stats!!.uid)
            val uid: Int = stats.uid
            // Local and remote audio stats are told apart by comparing the uid with the signed-in
            // account's uid from SessionCache.
            if (uid == SessionCache.getUserAccountInfo().getUid()) {
                localStatus.remoteAudioStatus = stats
                EventBus.post(4, "agora_check_quality", Int::class.javaObjectType)
            } else {
                remoteStatus.remoteAudioStatus = stats
                EventBus.post(1, "agora_check_quality", Int::class.javaObjectType)
            }
        }

        override fun onRequestToken() {
            super.onRequestToken()
            val runnable = VoiceTokenRenewRunnable(this, 0)
            runOnUiThread(runnable)
        }

        override fun onUserJoined(uid: Int, elapsed: Int) {
            super.onUserJoined(uid, elapsed)
            Log.i(logTag, "onJoinChannelSuccess uid:${uid}elapsed:$elapsed")
            runOnUiThread(androidx.appcompat.widget.k0_2(this, 28))
        }

        override fun onUserMuteAudio(uid: Int, muted: Boolean) {
            Log.i(logTag, "onUserMuteAudio:$uid")
            // Mute changes are sorted the same way as audio stats, but both sides post the same
            // code 0.
            if (uid == SessionCache.getUserAccountInfo().getUid()) {
                localStatus.muted = muted
            } else {
                remoteStatus.muted = muted
            }
            EventBus.post(0, "agora_check_quality", Int::class.javaObjectType)
        }

        override fun onUserOffline(uid: Int, reason: Int) {
            // The uid and reason go to VoiceAgoraEventRunnable with mode 0 on the UI thread.
            val runnable = VoiceAgoraEventRunnable(this, uid, reason, 0)
            runOnUiThread(runnable)
        }
    }

    /**
     * Order matters here: the call data is collected first, then the UI and ringtone start, then
     * observers, requests and the permission prompt that creates the engine, and finally the wake
     * lock.
     */
    override fun initData() {
        val intent = getIntent()
        this.peerUid = intent.getStringExtra("account")
        this.channelName = intent.getStringExtra("channelName")
        this.avatarUrl = intent.getStringExtra("avatar")
        this.toToken = intent.getStringExtra("toToken")
        this.peerName = intent.getStringExtra("name")
        this.unitPrice = intent.getDoubleExtra("price", 1.0)
        this.consumptionImageUrl = intent.getStringExtra("all_consumption_img")
        this.consumptionLevel = intent.getIntExtra("user_consumption_level", 0)
        // The "r" extra is put in front of the tag, so "r" = "feed" gives "feed...voicepage".
        if (intent.hasExtra("r")) {
            this.sourceTag = intent.getStringExtra("r") + "..." + this.sourceTag
        }
        if (intent.hasExtra("postId")) {
            this.postId = intent.getStringExtra("postId")
        }
        if (intent.hasExtra("time")) {
            this.callTimeLimit = intent.getIntExtra("time", 0)
        }
        // When JSON params are present they replace every value read from the extras. optString
        // gives "" for a missing key and optDouble gives NaN for a missing "unitprice", so absent
        // params blank out the extras rather than keeping them.
        val intentParams: JSONObject? = getIntentParams()
        if (intentParams != null) {
            this.peerUid = intentParams.optString("uid")
            this.channelName = intentParams.optString("channelName")
            this.avatarUrl = intentParams.optString("avatar")
            this.toToken = intentParams.optString("toToken")
            this.peerName = intentParams.optString("name")
            this.unitPrice = intentParams.optDouble("unitprice")
            this.consumptionImageUrl = intentParams.optString("all_consumption_img")
            this.consumptionLevel = intentParams.optInt("user_consumption_level")
            if (intentParams.has("r")) {
                this.sourceTag = intentParams.optString("r") + "..." + this.sourceTag
            }
            // The intent data URI's "r" query parameter is consulted only when the JSON params
            // have no "r" key.
            if (!intentParams.has("r")) {
                val data: Uri? = getIntent().getData()
                if (data != null && data.getQueryParameter("r") != null) {
                    this.sourceTag = data.getQueryParameter("r") + "..." + this.sourceTag
                }
            }
            if (intentParams.has("postId")) {
                this.postId = intentParams.optString("postId")
            }
            if (intentParams.has("time")) {
                this.callTimeLimit = intentParams.optInt("time")
            }
        }
        // After these defaults, peerUid, avatarUrl, channelName, remark and postId are non-null,
        // which the forced non-null reads below depend on; peerName and toToken may still be null.
        if (this.peerUid == null) {
            this.peerUid = "0"
        }
        if (this.avatarUrl == null) {
            this.avatarUrl = ""
        }
        if (this.channelName == null) {
            this.channelName = ""
        }
        if (this.remark == null) {
            this.remark = ""
        }
        if (this.postId == null) {
            this.postId = ""
        }
        val application = MyApplication.getInstance()
        val voiceRequireBean = VoiceRequireBean()
        voiceRequireBean.channelName = this.channelName!!
        voiceRequireBean.hisUid = this.peerUid!!
        voiceRequireBean.name = this.peerName
        voiceRequireBean.avatar = this.avatarUrl
        voiceRequireBean.postId = this.postId!!
        voiceRequireBean.toToken = this.toToken
        voiceRequireBean.price = this.unitPrice
        voiceRequireBean.time = this.callTimeLimit
        voiceRequireBean.user_consumption_level = this.consumptionLevel
        voiceRequireBean.all_consumption_img = this.consumptionImageUrl
        // The request is kept on the application object for the length of the call; finishCall
        // sets it back to null.
        application.voiceRequest = voiceRequireBean
        val window: Window = getWindow()
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.setStatusBarColor(getResources().getColor(R.color.list_divider_color))
        this.radarView.start()
        this.pulseRadarView.start()
        try {
            // MediaPlayer.create returns null when it cannot load the sound, and the following
            // forced non-null call then throws; the catch logs it and the call goes on without a
            // ringtone.
            this.ringPlayer = MediaPlayer.create(this, R.raw.ringtone4)
            this.ringPlayer!!.setLooping(true)
            this.ringPlayer!!.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // All four call states are hidden first, then only incomingLayout is shown, so the screen
        // starts in the ringing state.
        this.incomingLayout.setVisibility(View.GONE)
        this.callingLayout.setVisibility(View.GONE)
        this.connectingLayout.setVisibility(View.GONE)
        this.timerText.setVisibility(View.GONE)
        this.incomingLayout.setVisibility(View.VISIBLE)
        this.cancelButton.setOnClickListener(this)
        this.nameText.setText(this.peerName)
        com.bumptech.glide.Glide.with(this).load(this.avatarUrl).dontAnimate().centerCrop()
            .into(this.avatarImage)
        queryPeerOnline()
        this.closeButton.setOnClickListener(this)
        this.minimizeButton.setOnClickListener(this)
        this.helpButton.setVisibility(View.VISIBLE)
        this.balanceText.setVisibility(View.VISIBLE)
        // The balance text uses ViewClickDispatcher code 15, while the tool button uses the same
        // SwitchClickListener code 15 that the minimise button reuses.
        this.balanceText.setOnClickListener(ViewClickDispatcher(this, 15))
        this.questionText.setVisibility(View.VISIBLE)
        this.questionText.setOnClickListener(this)
        this.helpButton.setOnClickListener(SwitchClickListener(this, 15))
        if (this.connectTimeoutTimer == null) {
            this.connectTimeoutTimer = Timer()
        }
        // One-shot 3000 ms delay, not a repeating schedule.
        this.connectTimeoutTimer!!.schedule(VoiceDelayTask(this), 3000)
        // Each observer is removed in onDestroy under the same key; the keys must stay identical
        // in both places or the observer stays registered.
        EventBus.observe("immessage", immessageObserver)
        EventBus.observe("dismiss_notice", dismissNoticeObserver)
        EventBus.observe("agora_login_fail", loginFailObserver)
        EventBus.observe("InvitationFailure", invitationFailureObserver)
        EventBus.observe("onLocalInvitationRefused", invitationRefusedObserver)
        EventBus.observe("onLocalInvitationAccepted", invitationAcceptedObserver)
        EventBus.observe("onRemoteInvitationCanceledObserver", remoteCancelObserver)
        // The accid, chat-welfare and balance requests run in parallel on the io scheduler and
        // deliver their results on the main thread, in no fixed order.
        ApiClient(0).service.getAccid(this.peerUid).subscribeOn(IoScheduler.io)
            .observeOn(MainThreadScheduler.mainThread()).subscribe(AccidCallback(this))
        ApiClient(0).service.getChatWelfare().subscribeOn(IoScheduler.io)
            .observeOn(MainThreadScheduler.mainThread()).subscribe(VoiceWelfareCallback(this))
        ApiClient(0).service.getBalance().subscribeOn(IoScheduler.io)
            .observeOn(MainThreadScheduler.mainThread()).subscribe(BalanceObserver { pendingAmount = it })
        MyApplication.getInstance().loginNim()
        // The app id must be read before the permission callback runs, because initRtcEngine
        // passes it to RtcEngineConfig.
        agoraAppId = MyApplication.getInstance().appKey
        val audioManager = getSystemService("audio") as AudioManager
        val permissionRequest = PermissionRequest(this)
        permissionRequest.permission("android.permission.RECORD_AUDIO")
        permissionRequest.request(object : PermissionCallback {
            override fun onGranted(list: ArrayList<String>, allGranted: Boolean) {
                // Only a full grant builds the engine. A negative return from
                // setEnableSpeakerphone means the route could not be set and only shows a toast;
                // the call continues.
                if (allGranted) {
                    initRtcEngine()
                    val engine = rtcEngine
                    if (engine != null && engine.setEnableSpeakerphone(false) < 0) {
                        showToast(resources.getString(R.string.set_audio_channel_fail))
                    }
                } else {
                    Toast.makeText(
                        this@VoiceActivity,
                        getString(R.string.enable_record_tips),
                        Toast.LENGTH_SHORT
                    ).show()
                    finishCall()
                }
            }

            override fun onDenied(list: ArrayList<String>, neverAsk: Boolean) {
                // With "never ask again" the user is sent to the settings and the call stays open;
                // onActivityResult re-checks RECORD_AUDIO under request code 1025. Otherwise the
                // call ends.
                if (neverAsk) {
                    Toast.makeText(
                        this@VoiceActivity,
                        getString(R.string.enable_record_setting_available),
                        Toast.LENGTH_SHORT
                    ).show()
                    PermissionRequest.openSettings(this@VoiceActivity, list)
                } else {
                    Toast.makeText(
                        this@VoiceActivity,
                        getString(R.string.enable_record_tips),
                        Toast.LENGTH_SHORT
                    ).show()
                    finishCall()
                }
            }
        })
        myPhotoUrl = SessionCache.getPerson().getPhoto()
        // The sender is used by onActivityResult to send gift messages for request code 5.
        liveMsgSender = LiveRoomManager()
        EventBus.post("hideActivity", "hideActivity")
        // The wake lock is shared through AppHelper and created only once. Its proximity type
        // turns the screen off when something is near the sensor. The timeout of 20 * 3600 * 1000
        // ms is 72,000,000 ms, 20 hours, and onDestroy releases it earlier.
        if (AppHelper.wakeLock == null) {
            AppHelper.wakeLock =
                (getSystemService("power") as PowerManager).newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MyTAG")
        }
        val wakeLock = AppHelper.wakeLock
        if (wakeLock != null) {
            wakeLock.acquire(20 * 3600 * 1000L)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_voice
    }

    /**
     * initData reads these lateinit views, so they must be bound before it runs; reading one
     * before binding throws UninitializedPropertyAccessException. Lookups whose result is
     * discarded bind nothing.
     */
    override fun initView() {
        this.avatarImage = this.findViewById<MyCircleImageView>(R.id.avatar_image)
        this.radarView = this.findViewById<RadarView>(R.id.ldv)
        this.findViewById<RelativeLayout>(R.id.parent_bkg)
        this.findViewById<ImageView>(R.id.center_avatar)
        this.pulseRadarView = this.findViewById<RadarView>(R.id.radar_view)
        this.nameText = this.findViewById<TextView>(R.id.name_text)
        this.minimizeButton = this.findViewById<ImageView>(R.id.itv_min)
        this.closeButton = this.findViewById<ImageView>(R.id.img_close)
        this.timerText = this.findViewById<TextView>(R.id.timer_text)
        this.callStatusText = this.findViewById<TextView>(R.id.call_status_text)
        this.durationText = this.findViewById<TextView>(R.id.duration_text)
        this.connectingLayout = this.findViewById<RelativeLayout>(R.id.connecting_layout)
        this.cancelButton = this.findViewById<ImageView>(R.id.cancel_button)
        this.incomingLayout = this.findViewById<RelativeLayout>(R.id.incoming_layout)
        this.muteButton = this.findViewById<ImageView>(R.id.mute_button)
        this.hangupButton = this.findViewById<ImageView>(R.id.hangup_button)
        this.callingLayout = this.findViewById<RelativeLayout>(R.id.calling_layout)
        this.findViewById<RelativeLayout>(R.id.layout_one)
        this.speakerButton = this.findViewById<ImageView>(R.id.speaker_button)
        this.balanceText = this.findViewById<TextView>(R.id.tv_balance)
        this.rechargeHintText = this.findViewById<TextView>(R.id.fcn_tv)
        this.chargeText = this.findViewById<TextView>(R.id.chargeText)
        this.chatButton = this.findViewById<ImageView>(R.id.call_button)
        this.chatRedDot = this.findViewById<View>(R.id.rtv_tip)
        this.questionText = this.findViewById<TextView>(R.id.stv_question)
        this.helpButton = this.findViewById<ImageView>(R.id.itv_tool)
        this.findViewById<SixTextView>(R.id.ttv_dh)
        this.findViewById<ImageView>(R.id.head_icon)
        this.findViewById<LinearLayout>(R.id.ll_dh)
        this.analytics = FirebaseAnalytics.getInstance(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the wallet started by openWallet. Once callingLayout is no longer
        // gone, the balance is re-checked. Before that, either the returnedFromRecharge flag is
        // cleared, or the ringtone that openWallet stopped is restarted and the peer is queried
        // again.
        if (requestCode == 1) {
            Log.i(logTag, "onActivityResult")
            if (SessionCache.isFirstCharge()) {
                this.rechargeHintText.setVisibility(View.VISIBLE)
            } else {
                this.rechargeHintText.setVisibility(View.GONE)
            }
            if (this.callingLayout == null || this.callingLayout.getVisibility() != View.GONE) {
                checkWalletBalance()
            } else if (this.returnedFromRecharge) {
                this.returnedFromRecharge = false
                Log.i(logTag, "onActivityResult:主动充值")
            } else {
                Log.i(logTag, "onActivityResult:playAudio:queryUserStatus")
                try {
                    this.ringPlayer = MediaPlayer.create(this, R.raw.ringtone4)
                    this.ringPlayer!!.setLooping(true)
                    this.ringPlayer!!.start()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                queryPeerOnline()
            }
        } else if (requestCode == 5) {
            if (resultCode == RESULT_OK && data != null) {
                val serializableExtra = data.getSerializableExtra("liveGiftBean") as LiveGiftBean?
                if (serializableExtra != null && liveMsgSender != null) {
                    val liveRoomMsgBean = LiveMsgEntity()
                    liveRoomMsgBean.type = 16
                    val gift = LiveMsgEntity.Gift()
                    gift.giftCnt = serializableExtra.giftCount
                    gift.svgUrl = serializableExtra.svgUrl
                    gift.giftUrl = serializableExtra.giftUrl
                    if (!TextUtils.isEmpty(gift.giftUrl) && !TextUtils.isEmpty(gift.svgUrl) && gift.giftCnt != 0) {
                        liveRoomMsgBean.gift = gift
                        // Without a nickname the sender's name falls back to the own uid as text,
                        // for example "12345"; targetUid is also the own uid.
                        if (!TextUtils.isEmpty(SessionCache.getPerson().getNickName())) {
                            liveRoomMsgBean.name = SessionCache.getPerson().getNickName()
                        } else {
                            liveRoomMsgBean.name =
                                "" + SessionCache.getUserAccountInfo().getUid()
                        }
                        liveRoomMsgBean.targetUid =
                            SessionCache.getUserAccountInfo().getUid()
                        liveMsgSender!!.sendMessage(liveRoomMsgBean)
                        runOnUiThread(VoiceActionRunnable(this, 0))
                    }
                }
            }
        } else if (requestCode == 1025) {
            // Same steps as a full grant in the permission callback: build the engine and route to
            // the earpiece; without the permission the call ends.
            if (PermissionChecker.isGranted(
                    this,
                    PermissionList.of(arrayOf("android.permission.RECORD_AUDIO"))
                )
            ) {
                initRtcEngine()
                val engine = rtcEngine
                if (engine != null && engine.setEnableSpeakerphone(false) < 0) {
                    showToast(this.resources.getString(R.string.set_audio_channel_fail))
                }
            } else {
                this.showToast2(resources.getString(R.string.enable_record_tips))
                this.finishCall()
            }
        }
    }

    override fun onClick(v: View) {
        if (v.getId() == R.id.cancel_button) {
            // While canCancelCall is true, the button only shows a toast. Otherwise the engine
            // must exist: the RTM channel is left and the server is told with reason 1
            // "cancelACall", which then finishes the activity.
            if (this.canCancelCall) {
                showToast(this.resources.getString(R.string.cancel_now))
            } else {
                if (rtcEngine == null) {
                    return
                }
                RtmManager.getInstance().leaveChannel(this.rtcEngine, NoOpFunction0(0), IntegerFunction1(0))
                val message = "channelInviteEnd:" + this.channelName
                Log.i(logTag, message)
                endCall(1, "cancelACall")
            }
        } else if (v.getId() == R.id.hangup_button) {
            // hangingUp is set before the null check, so it becomes true even when no engine
            // exists and nothing else happens. With an engine, the channel is left and the server
            // gets reason 3 "callOutHangup".
            hangingUp = true
            if (rtcEngine == null) {
                return
            }
            RtmManager.getInstance().leaveChannel(this.rtcEngine, NoOpFunction0(0), IntegerFunction1(0))
            hangUpCall(3, "callOutHangup")
        } else if (v.getId() == R.id.mute_button) {
            val engine = rtcEngine
            if (engine == null) {
                return
            }
            // A return of 0 means success: the flag flips and the icon follows it. Any other
            // return keeps the flag and only shows a toast.
            if (engine.muteLocalAudioStream(this.micMuted) == 0) {
                this.micMuted = !this.micMuted
                if (this.micMuted) {
                    this.muteButton.setBackground(
                        ContextColorCompat.getDrawable(
                            this, R.drawable.img_mic_mute
                        )
                    )
                } else {
                    this.muteButton.setBackground(
                        ContextColorCompat.getDrawable(
                            this, R.drawable.img_mic_demute
                        )
                    )
                }
            } else {
                showToast(this.resources.getString(R.string.set_offline_to_online))
            }
        } else if (v.getId() == R.id.speaker_button) {
            val engine = rtcEngine
            if (engine == null) {
                return
            }
            // Same pattern as mute: the flag flips only on a 0 return, and the icon then shows
            // img_speaker when the flag is true and img_speaker_disable when it is false.
            if (engine.setEnableSpeakerphone(this.speakerOn) == 0) {
                this.speakerOn = !this.speakerOn
                if (this.speakerOn) {
                    this.speakerButton.setBackground(
                        ContextColorCompat.getDrawable(
                            this, R.drawable.img_speaker
                        )
                    )
                } else {
                    this.speakerButton.setBackground(
                        ContextColorCompat.getDrawable(
                            this, R.drawable.img_speaker_disable
                        )
                    )
                }
            } else {
                showToast(this.resources.getString(R.string.set_offline_to_online))
            }
        } else if (v.getId() == R.id.call_button) {
            // The chat opens with this call's sessionId and isCall set, and the red dot is hidden
            // right away.
            val intent = Intent()
            intent.setClass(this, NewImChatActivity::class.java)
            intent.putExtra("sessionId", this.sessionId)
            intent.putExtra("isCall", true)
            intent.putExtra("r", this.sourceTag)
            startActivity(intent)
            this.chatRedDot.setVisibility(View.GONE)
        } else if (v.getId() == R.id.itv_min) {
            // Minimise: the call goes on behind the main screen, as the tool button does.
            SwitchClickListener(this, 15).onClick(v)
        } else if (v.getId() == R.id.img_close) {
            // Close ends the call: a hang-up once connected, a cancel while it still rings.
            onClick(if (callingLayout.getVisibility() == View.VISIBLE) hangupButton else cancelButton)
        } else if (v.getId() == R.id.stv_question) {
            // Opens the app's own scheme with an empty JSON intent.
            AppHelper.openUri(
                this,
                resources.getString(R.string.scheme) + "://userquestion?intent={}"
            )
        }
    }

    override fun onDestroy() {
        // After super, the wake lock is released, the channel left, every timer cancelled, the
        // ringtone stopped and the engine destroyed; the follow-up screens and observer removal
        // come after that.
        super.onDestroy()
        val wakeLock = AppHelper.wakeLock
        if (wakeLock != null) {
            wakeLock.release()
        }
        val engine = rtcEngine
        if (engine != null) {
            engine.stopPreview()
            try {
                // Leaving the RTM channel is wrapped so that an exception there does not stop the
                // rest of the cleanup.
                RtmManager.getInstance().leaveChannel(this.rtcEngine, NoOpFunction0(0), IntegerFunction1(0))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (this.elapsedTimer != null) {
            this.elapsedTimer!!.cancel()
        }
        if (this.balanceTimer != null) {
            this.balanceTimer!!.cancel()
        }
        if (this.countDownTimer != null) {
            this.countDownTimer!!.cancel()
        }
        if (this.ringTimer != null) {
            this.ringTimer!!.cancel()
        }
        if (this.connectTimeoutTimer != null) {
            this.connectTimeoutTimer!!.cancel()
        }
        stopRingtone()
        RtcEngine.destroy()
        this.rtcEngine = null
        // Review prompt example: with callTimeLimit 3, answeredSeconds must be at least 3 and
        // totalCallSeconds at least 180. analytics is set in initView, so the forced non-null read
        // holds once the view was set up.
        if (this.callTimeLimit > 0 && this.answeredSeconds >= this.callTimeLimit && this.totalCallSeconds >= this.callTimeLimit * 60) {
            analytics!!.logEvent("comment_APP_show", null)
            SessionCache.setShowGoogleReviews(true)
        }
        // Store evaluation is asked only for calls of 120 to 299 seconds whose total does not
        // exceed answeredSeconds; a 150-second call with answeredSeconds 150 qualifies.
        if (this.totalCallSeconds >= 120 && this.totalCallSeconds < 300 && this.totalCallSeconds <= this.answeredSeconds) {
            EventBus.post("askStoreEvaluation", "askStoreEvaluation")
        }
        // Calls of 300 seconds or more that were connected open the score screen with channel and
        // uid URL-encoded as JSON. Any "scifateplus" in the built URI is replaced with the app
        // scheme. This check does not exclude the review prompt above.
        if (this.totalCallSeconds >= 300 && this.callingLayout != null && callingLayout.getVisibility() == View.VISIBLE) {
            val hashMap = HashMap<String, Any?>()
            hashMap.put("channel", this.channelName)
            hashMap.put("uid", this.peerUid)
            var intent =
                AppHelper.urlEncodeJsonParams(hashMap)
            intent = resources.getString(R.string.scheme) + "://score?intent=" + intent
            AppHelper.routeUri(
                -1,
                this,
                intent.replace(
                    "scifateplus",
                    resources.getString(R.string.scheme)
                ),
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
        }
        // A call that never connected opens the recommend-call dialog for the same peer once
        // idleCount has reached 30.
        if (this.callingLayout != null && callingLayout.getVisibility() == View.GONE && this.idleCount >= 30) {
            val hashMap = HashMap<String, Any?>()
            hashMap.put("uid", this.peerUid)
            val intent =
                AppHelper.urlEncodeJsonParams(hashMap)
            AppHelper.openUri(
                this,
                getString(R.string.scheme) + "://recommendcalldialog?intent=" + intent
            )
        }
        try {
            // Pending handler work is dropped before the observers are removed, all inside one
            // try, so a failure in removal only logs.
            this.mainHandler.removeCallbacksAndMessages(null)
            EventBus.removeObserver("immessage", immessageObserver)
            EventBus.removeObserver("dismiss_notice", dismissNoticeObserver)
            EventBus.removeObserver("agora_login_fail", loginFailObserver)
            EventBus.removeObserver("InvitationFailure", invitationFailureObserver)
            EventBus.removeObserver("onLocalInvitationRefused", invitationRefusedObserver)
            EventBus.removeObserver("onLocalInvitationAccepted", invitationAcceptedObserver)
            EventBus.removeObserver("onRemoteInvitationCanceledObserver", remoteCancelObserver)
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
        // Reset the shared RTM engine config before releasing the manager.
        val invitationHolder = RtmManager.getInstance().invitationHolder
        Log.d("MRTMEngineConfig", "reset")
        // The stored invitation is cleared before the manager is released.
        invitationHolder.invitation = null
        RtmManager.getInstance().release()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is swallowed, so the call can only be left through its own buttons or the end
        // paths; other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun showToast2(message: String?) {
        // Hands the message to a TabEventObserver task with code 28 on the UI thread, so timer and
        // engine threads can call it.
        runOnUiThread(TabEventObserver(28, this, message))
    }

    fun stopRingtone() {
        val player = this.ringPlayer
        // The player is stopped and released only while it is playing; a second call finds null
        // and does nothing. A player that exists but is not playing is left as it is.
        if (player != null && player.isPlaying) {
            this.ringPlayer!!.stop()
            this.ringPlayer!!.release()
            this.ringPlayer = null
        }
    }

    override fun initListener() {
    }

    fun vibrate() {
        val value = VibratorHelper.instance.value
        val vibrator: Vibrator?
        if (Build.VERSION.SDK_INT >= 31) {
            // API 31 and later get the default vibrator from VibratorManager; older versions use
            // the plain vibrator service. Either way it is stored in the shared VibratorHelper.
            vibrator = (getSystemService("vibrator_manager") as VibratorManager).getDefaultVibrator()
        } else {
            vibrator = getSystemService("vibrator") as Vibrator
        }
        value.vibrator = vibrator
        var canVibrate = false
        if (vibrator != null) {
            if (vibrator.hasVibrator()) {
                canVibrate = true
            }
        }
        if (canVibrate) {
            // The pattern is {0, 1000}: no delay, then one second of vibration. API 26 and later
            // pass it through LongArrayUtils.waveform, and older versions use repeat -1, which
            // plays it once.
            val pattern = longArrayOf(0, 1000)
            if (Build.VERSION.SDK_INT >= 26) {
                val current = value.vibrator
                if (current != null) {
                    current.vibrate(LongArrayUtils.waveform(pattern))
                }
            } else {
                val current = value.vibrator
                if (current != null) {
                    current.vibrate(pattern, -1)
                }
            }
        }
    }

    /**
     * Asks the server for the channel's remaining time and status. Success stops any retry timer,
     * restarts the countdown and acts on the status; failure starts or stops the retry loop.
     */
    fun checkWalletBalance() {
        ApiClient(0).service.getWaitTime(channelName).subscribeOn(IoScheduler.io)
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(object : BaseObserver<Any>() {
                override fun onStart() {
                }

                override fun onSuccess(data: Any) {
                    val element: JsonElement = data as JsonObject
                    if (this@VoiceActivity.isFinishing) {
                        return
                    }
                    val entity: VoiceConnectedEntity
                    try {
                        // A response that cannot be parsed is rethrown as a RuntimeException
                        // instead of ending the call.
                        entity = VoiceConnectedParser.parseVoiceConnected(element.toString())
                    } catch (e2: JSONException) {
                        throw RuntimeException(e2)
                    }
                    if (this@VoiceActivity.balanceTimer != null) {
                        this@VoiceActivity.balanceTimer!!.cancel()
                    }
                    this@VoiceActivity.remainingSeconds = entity.getTime()
                    // Zero or negative time left stops the countdown, shows the timeout message
                    // and ends the call before any status is read.
                    if (this@VoiceActivity.remainingSeconds <= 0) {
                        if (this@VoiceActivity.countDownTimer != null) {
                            this@VoiceActivity.countDownTimer!!.cancel()
                        }
                        this@VoiceActivity.showToast(
                            this@VoiceActivity.resources.getString(
                                R.string.has_reached_talking_timeout
                            )
                        )
                        this@VoiceActivity.finishCall()
                        return
                    }
                    this@VoiceActivity.callStartTime = System.currentTimeMillis()
                    if (this@VoiceActivity.countDownTimer != null) {
                        this@VoiceActivity.countDownTimer!!.cancel()
                    }
                    val timer = Timer()
                    this@VoiceActivity.countDownTimer = timer
                    // The countdown restarts from zero delay at every successful check. A reset to
                    // fewer seconds than a warning mark skips that mark: a new value of 50 means
                    // the 180 and 60 second steps never happen.
                    timer.schedule(VoiceRefreshTask(this@VoiceActivity), 0, 1000)
                    val status = entity.getStatus()
                    // Status 1 shows the free-time toast with 1 minute. Status 2 opens the payment
                    // dialog. Status 3 ends the call unless incomingLayout is already gone. Status
                    // 4 shows the wait toast and ends the call. Any other status only keeps the
                    // countdown running.
                    if (status != 1) {
                        if (status != 2) {
                            if (status != 3) {
                                if (status == 4) {
                                    Toast.makeText(
                                        this@VoiceActivity.applicationContext,
                                        this@VoiceActivity.resources.getString(R.string.wait_pls),
                                        Toast.LENGTH_LONG
                                    ).show()
                                    this@VoiceActivity.finishCall()
                                }
                            } else {
                                val view: View? = this@VoiceActivity.incomingLayout
                                if (view == null || view.getVisibility() != View.GONE) {
                                    this@VoiceActivity.finishCall()
                                }
                            }
                        } else {
                            // Amount example: unitPrice 250 gives 2.5 * 5 = 12.5, and setScale(0,
                            // ROUND_UP) turns it into "13"; unitPrice 100 gives exactly "5". Any
                            // fraction is rounded up.
                            this@VoiceActivity.submitPayment(
                                0,
                                "",
                                BigDecimal((this@VoiceActivity.unitPrice / 100.0) * 5.0).setScale(
                                    0,
                                    BigDecimal.ROUND_UP
                                )
                                    .toString()
                            )
                        }
                    } else {
                        Toast.makeText(
                            this@VoiceActivity.applicationContext,
                            String.format(this@VoiceActivity.resources.getString(R.string.online_time_minute_outof_free_tips), 1),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }

                override fun onFailure(e: ApiException) {
                    val logTag = this@VoiceActivity.logTag
                    Log.e(logTag, "获取钱包余额异常" + e.toString())
                    if (this@VoiceActivity.balanceTimer != null) {
                        this@VoiceActivity.balanceTimer!!.cancel()
                    }
                    this@VoiceActivity.balanceTimer = Timer()
                    // With an interval of 10, VoiceTickTask runs at once and then every 10,000 ms;
                    // an interval of 0 or less ends the call instead.
                    if (this@VoiceActivity.checkIntervalSeconds <= 0) {
                        this@VoiceActivity.finishCall()
                    } else {
                        this@VoiceActivity.balanceTimer!!.schedule(
                            VoiceTickTask(this@VoiceActivity),
                            0,
                            this@VoiceActivity.checkIntervalSeconds * 1000L
                        )
                    }
                }
            })
    }

    /**
     * Tells the server the connected call ended, with a reason code and text; the activity
     * finishes whether the request succeeds or fails.
     */
    fun hangUpCall(reason: Int, errorCode: String?) {
        ApiClient(0).service.hangUp(this.channelName, UnconnectedBody(reason, errorCode))
            .subscribeOn(IoScheduler.io).observeOn(MainThreadScheduler.mainThread())
            .subscribe(object : BaseObserver<Any>() {
                override fun onStart() {
                }

                override fun onSuccess(data: Any) {
                    data as JsonObject
                    finishCall()
                }

                override fun onFailure(e: ApiException) {
                    finishCall()
                }
            })
    }

    fun endCall(reason: Int, errorCode: String?) {
        // Without a channel name there is nothing to cancel on the server, so the activity
        // finishes right away.
        if (TextUtils.isEmpty(this.channelName)) {
            finishCall()
        } else {
            ApiClient(0).service.cancelCall(this.channelName, UnconnectedBody(reason, errorCode))
                .subscribeOn(IoScheduler.io).observeOn(MainThreadScheduler.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    override fun onStart() {
                    }

                    override fun onSuccess(data: Any) {
                        data as JsonObject
                        finishCall()
                    }

                    override fun onFailure(e: ApiException) {
                        finishCall()
                    }
                })
        }
    }

    fun openWallet() {
        val intent = Intent()
        intent.setClass(this, WalletActivity::class.java)
        intent.putExtra("r", this.sourceTag + "...nomoney")
        // Request code 1 brings the result back to onActivityResult's wallet branch; the ringtone
        // is stopped here and restarted there while the call is still ringing.
        startActivityForResult(intent, 1)
        stopRingtone()
    }

    fun initRtcEngine() {
        val logConfig = RtcEngineConfig.LogConfig()
        // Engine logs go to sollenix/agora under the app's private files directory. The directory
        // is created on first use.
        val file = File(applicationContext.getFilesDir().getPath() + "/sollenix/agora")
        if (!file.exists()) {
            file.mkdirs()
        }
        try {
            logConfig.filePath = file.getAbsolutePath() + File.separator + "rtc.log"
            // The file size and path are only set on the log config here; creating the directory
            // above happens outside the try.
            logConfig.fileSize = 2048
        } catch (e: Exception) {
            showToast(resources.getString(R.string.set_rtc_log_fail))
        }
        val rtcEngineConfig = RtcEngineConfig()
        rtcEngineConfig.mContext = this
        rtcEngineConfig.mAppId = agoraAppId
        rtcEngineConfig.mEventHandler = this.rtcEventHandler
        rtcEngineConfig.mLogConfig = logConfig
        try {
            // If creation throws, the call ends and the method returns, so the setup below never
            // runs on a null engine.
            this.rtcEngine = RtcEngine.create(rtcEngineConfig)
        } catch (e2: Exception) {
            Log.e(this.logTag, Log.getStackTraceString(e2))
            showToast(resources.getString(R.string.init_agora_fail))
            finishCall()
            return
        }
        // The engine starts on the earpiece with the recording volume set to 100, then video is
        // disabled and audio enabled.
        this.rtcEngine!!.setDefaultAudioRoutetoSpeakerphone(false)
        this.rtcEngine!!.adjustRecordingSignalVolume(100)
        val engine = rtcEngine
        if (engine != null) {
            engine.disableVideo()
            engine.enableAudio()
        }
    }

    override fun onResume() {
        super.onResume()
        // The navigation bar is hidden again on every resume, for example after returning from the
        // wallet or the chat.
        AppHelper.hideNavigationBar(this)
    }

    fun queryPeerOnline() {
        val manager = RtmManager.getInstance()
        val peer = this.peerUid
        val action = VoiceActivityRequestCallback(this, 0)
        val actionFail = ResultHandler(this, 0)
        // The RTM query takes a set, here holding only the one peer. When the RTM client is null
        // no query is sent and no callback runs, so the screen keeps ringing.
        val peerSet = HashSet<String?>()
        peerSet.add(peer)
        val rtmClient = manager.client
        if (rtmClient != null) {
            rtmClient.queryPeersOnlineStatus(peerSet, PeerOnlineCallback(peer, action, actionFail, manager))
        }
    }

    fun finishCall() {
        MyApplication.getInstance().voiceRequest = null
        // While the session action is "action_chat_min", the minimised chat is told to close.
        if ("action_chat_min" == SessionCache.getAction()) {
            EventBus.post("action_min", "action_close")
        }
        // The first call with a non-empty channel appends the Agora log; later calls, or an empty
        // channel, only call finish again.
        if (!this.finishRequested && !TextUtils.isEmpty(this.channelName)) {
            this.finishRequested = true
            AgoraLogUploader.appendLog(this.channelName)
            finish()
        } else {
            finish()
        }
    }

    fun submitPayment(i: Int, str: String, str2: String) {
        this.payStatus = i
        if (i == 0) {
            // Only status 0 vibrates; the dialog shows str2 as the amount text and reports back
            // through VoiceActivityConnectCallback with the same status.
            this.vibrate()
        }
        DialogUtils.showPaymentDialog(this, str2, str, VoiceActivityConnectCallback(this, i))
    }

    companion object {
        const val DEFAULT_CODE: Int = 0

        @JvmStatic
        fun fetchChannelDetails(activity: VoiceActivity) {
            val channel = activity.channelName
            ApiClient(0).service.getVoiceConnected(channel).subscribeOn(IoScheduler.io)
                .observeOn(MainThreadScheduler.mainThread()).subscribe(VoiceConnectedHandler(activity))
        }

        // Called every second by the countdown timer; warns at 180, 60 and 10 seconds left.
        @JvmStatic
        fun onCountDownTick(activity: VoiceActivity) {
            // With no countdown timer, a new one is started and this tick returns without
            // decrementing, so that second is not counted.
            if (activity.countDownTimer == null) {
                Log.e(activity.logTag, "countDownTimer == null")
                activity.countDownTimer = Timer()
                activity.countDownTimer!!.schedule(
                    VoiceCountdownTask(activity),
                    0,
                    1000
                )
                return
            }
            // Runs on the timer thread, so each UI step is posted with runOnUiThread. Example: 11
            // becomes 10 and the 10-second task is posted; 1 becomes 0 and the end task is posted
            // instead of any mark.
            activity.remainingSeconds--
            if (activity.remainingSeconds <= 0) {
                activity.runOnUiThread(
                    androidx.activity.n_2(
                        activity,
                        25
                    )
                )
                return
            }
            if (activity.remainingSeconds == 10) {
                activity.runOnUiThread(
                    androidx.emoji2.text.n_2(
                        activity,
                        24
                    )
                )
            } else if (activity.remainingSeconds == 60) {
                activity.runOnUiThread(VoiceActionRunnable(activity, 1))
            } else if (activity.remainingSeconds == 180) {
                activity.runOnUiThread(
                    androidx.activity.e_2(
                        activity,
                        25
                    )
                )
            }
        }

        @JvmStatic
        fun onUserLeft(activity: VoiceActivity, uid: Int, reason: Int) {
            // The peer's uid is compared as text with peerUid. Only a match shows the message and
            // closes a live-gift screen, but any uid reaching here still ends the call below.
            if (uid.toString() == activity.peerUid) {
                if (activity.isFinishing) {
                    return
                }
                activity.showToast2(activity.resources.getString(R.string.offside_close))
                Log.i(activity.logTag, "onUserLeft")
                EventBus.post("live_gift_close_live", "live_gift_close_live")
            }
            if (reason == 1) {
                // Reason 1 shows an extra message before the call ends.
                activity.showToast(activity.resources.getString(2131952189))
            }
            activity.hangingUp = true
            val view: View? = activity.callingLayout
            // A connected call is hung up on the server with the offline reason; a call that never
            // connected just finishes.
            if (view != null && view.getVisibility() == View.VISIBLE) {
                activity.hangUpCall(reason, "onUserOffline")
            } else {
                activity.finishCall()
            }
        }

        @JvmStatic
        fun onCallConnected(activity: VoiceActivity) {
            // Fires analytics, stops the ringtone, then hides every call state and shows only
            // callingLayout and the timer text.
            activity.durationText.setVisibility(View.VISIBLE)
            activity.callStatusText.setVisibility(View.GONE)
            AppsFlyerLib.getInstance().logEvent(activity, "af_achievement_unlocked", null as Map<String, Any>?)
            FirebaseAnalytics.getInstance(activity).logEvent("achievement_unlocked", null)
            AppHelper.hideNavigationBar(activity)
            activity.stopRingtone()
            val view: View = activity.callingLayout
            activity.incomingLayout.setVisibility(View.GONE)
            activity.callingLayout.setVisibility(View.GONE)
            activity.connectingLayout.setVisibility(View.GONE)
            activity.timerText.setVisibility(View.GONE)
            view.setVisibility(View.VISIBLE)
            activity.timerText.setVisibility(View.VISIBLE)
            // The elapsed timer is created only if missing and then ticks CallElapsedTask every
            // 1000 ms from zero delay.
            if (activity.elapsedTimer == null) {
                activity.elapsedTimer = Timer()
            }
            activity.elapsedTimer!!.schedule(
                CallElapsedTask(activity),
                0,
                1000
            )
            // The in-call buttons get their listeners only here, so mute, hang-up, speaker and
            // chat do nothing before the call connects.
            activity.chargeText.setOnClickListener(ClickRouter2(activity, 14))
            activity.muteButton.setOnClickListener(activity)
            activity.hangupButton.setOnClickListener(activity)
            activity.speakerButton.setOnClickListener(activity)
            activity.chatButton.setOnClickListener(activity)
        }
    }
}
