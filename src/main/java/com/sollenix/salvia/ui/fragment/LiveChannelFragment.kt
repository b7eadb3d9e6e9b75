/*
 * Runs a live voice-room screen for a user who joins a room, listens, and can queue to speak.
 * onViewCreated binds the views, loads the user's room profile and subscribes to EventBus keys.
 * RTM events come in through rtmListener and hand-off tasks, then reach onLiveInfoReceived,
 * handleMatchUpdate and handleConnect. These move liveState between 0 (not on the mic) and 2 (on
 * the mic), switch the RTC role through LiveRoomManager, and start the duration and connect
 * timers. Timer work reaches views only through runOnMain or runOnUiThread, and entry and name
 * banners play one at a time through enterQueue and messageQueue. Leaving goes through
 * hangUp/onStopChat and exitLive, which report a disconnect reason before finishLive closes the
 * activity; onDestroy leaves the channel and stops the gift handler.
 */
package com.sollenix.salvia.ui.fragment

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.text.Html
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.LiveMsgAdapter
import app.adapter.LiveViewerAdapter
import app.adapter.UiRunnable
import app.api.ApiClient
import app.api.ApiException
import app.api.BaseObserver
import unnamed.AvatarUrlHelper
import app.event.EventBus
import app.callback.DispatchingCallback
import app.callback.GiftListUpdater
import app.callback.RatingTextUpdater
import app.listeners.ClickRouter
import app.listeners.SwitchClickListener
import app.listeners.ViewClickDispatcher
import com.appsflyer.AppsFlyerLib
import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonObject
import com.opensource.svgaplayer.SVGAImageView
import com.qiniu.android.utils.LogUtil
import com.sollenix.salvia.MyApplication
import com.sollenix.salvia.R
import com.sollenix.salvia.api.resp.LiveUserResp
import com.sollenix.salvia.api.resp.QueueListResp
import com.sollenix.salvia.entity.ChatWelfareResp
import com.sollenix.salvia.entity.FilterMsgBody
import com.sollenix.salvia.entity.FollowRequestBody
import com.sollenix.salvia.entity.LiveBody
import com.sollenix.salvia.entity.LiveMsgEntity
import com.sollenix.salvia.entity.LiveOutBody
import com.sollenix.salvia.entity.LivePreEntity
import com.sollenix.salvia.entity.LiveUserInfo
import com.sollenix.salvia.entity.LiveViewerEntity
import com.sollenix.salvia.entity.MarkNickName
import com.sollenix.salvia.entity.UnconnectedBody2
import com.sollenix.salvia.entity.UpdateBody
import com.sollenix.salvia.entity.VoiceConnectedEntity
import com.sollenix.salvia.ui.activity.BaseFragment
import com.sollenix.salvia.ui.activity.LiveRoomActivity
import com.sollenix.salvia.ui.activity.MultiActionClickListener2
import com.sollenix.salvia.ui.activity.RunnableTask
import com.sollenix.salvia.ui.activity.TaskRunnable
import com.sollenix.salvia.ui.activity.WalletActivity
import com.sollenix.salvia.ui.widget.ColoredRatingBar
import com.sollenix.salvia.ui.widget.MyCircleImageView
import com.sollenix.salvia.ui.widget.SixTextView
import com.sollenix.salvia.ui.widget.dialog.LiveMagicVoieDialog
import com.sollenix.salvia.ui.widget.like.TCHeartLayout
import compat.ContextColorCompat
import display.DensityUtils
import dialog.DialogUtils
import dialog.MessageDialog
import app.gift.LiveGiftBean
import giftitem.GiftQueueItem
import app.gift.GiftQueueManager
import io.agora.rtm.RtmChannelAttribute
import io.agora.rtm.RtmChannelListener
import io.agora.rtm.RtmChannelMember
import io.agora.rtm.RtmMessage
import java.util.ArrayList
import java.util.LinkedList
import java.util.Objects
import java.util.Timer
import java.util.TimerTask
import app.fragments.handlers.FragmentResultHandler2
import app.fragments.handlers.BenefitsCloseTask
import app.fragments.handlers.LivePopupClickListener
import app.fragments.handlers.EmptyJsonCallback
import app.fragments.handlers.LiveQiangCallback
import app.fragments.handlers.FadeOutAnimatorListener
import listeners.FragmentDialogListener
import app.fragments.handlers.LiveCallbackFunction
import app.fragments.handlers.LiveChannelAction
import app.fragments.handlers.LiveChannelActionClickListener
import app.fragments.handlers.LiveChannelActionListener
import app.fragments.handlers.LiveChannelClickListener
import app.fragments.handlers.LiveChannelDialogClickListener
import app.fragments.handlers.LiveChannelScrollListener
import app.fragments.handlers.LiveCloseDialogListener
import app.fragments.handlers.LiveDialogKeyListener
import app.fragments.handlers.LiveDismissListener
import app.fragments.handlers.LiveEventRunnable
import app.fragments.handlers.LiveFilterCallback
import app.fragments.handlers.LiveFollowCallback
import app.fragments.handlers.LiveUploadCallback
import app.fragments.handlers.LiveMessageHandler
import app.fragments.handlers.LiveRoomDismissListener
import app.fragments.handlers.LiveUserInfoCallback
import app.fragments.handlers.LiveWalletClickListener
import app.fragments.handlers.NickNameQueryCallback
import app.fragments.handlers.PopupDismissClickListener
import app.fragments.handlers.LiveChannelCallDialogClickListener
import mainthread.MainThreadScheduler
import app.live.LiveMessageListener
import org.json.JSONException
import org.json.JSONObject
import org.litepal.LitePal
import app.api.parse.ResponseParsers
import app.api.parse.VoiceConnectedParser
import app.rtm.RtmManager
import app.rx.IoScheduler
import app.dispatch2.DispatchRunnable
import app.ui.Toaster
import app.util.AgoraLogUploader
import app.util.AppHelper
import app.util.DialogClickListener
import app.util.LiveRoomManager
import app.util.RequestClickListener
import app.util.SessionCache
import app.util.SpUtils
import android.animation.Animator
import android.view.animation.LinearInterpolator
import androidx.fragment.app.Fragment

/**
 * Network results are observed on MainThreadScheduler, and Timer tasks post back through runOnMain
 * or runOnUiThread, so views and most fields change on the main thread. The many handler classes
 * built with `this` and a number code read and write these public fields directly.
 */
class LiveChannelFragment : BaseFragment() {
    lateinit var tvChatMin: TextView
    var layoutBottom: LinearLayout? = null
    /**
     * Room entry data from the "liveEntity" argument. Its channel names the room in every room
     * request, and its uid is compared with joining RTM members. onViewCreated binds nothing when
     * it is null.
     */
    @JvmField
    var livePreEntity: LivePreEntity? = null
    lateinit var ivLevel: ImageView
    /**
     * Count shown in tvViewerCount; onViewerEnter adds one per enter message and formats it with
     * live_viewer_format.
     */
    @JvmField
    var viewerCount = 0
    lateinit var viewDivider: View
    lateinit var ivMic: ImageView
    /**
     * This user's profile in the room (uid, chat_type, prices, avatar). Many methods dereference
     * it with !!, so the call, queue and exit flows rely on it being set first.
     */
    @JvmField
    var currentUser: LiveUserResp? = null
    lateinit var ivSpeaker: ImageView
    /**
     * Profile shown in the user-info, exit and follow dialogs; its isFollow decides which exit
     * flow showExitDialog takes.
     */
    @JvmField
    var viewedUser: LiveUserResp? = null
    lateinit var ivHangup: ImageView
    /**
     * Cancelled by handleConnect when a link starts and by cancelTimers.
     */
    @JvmField
    var liveTimer: Timer? = null
    lateinit var tvFreeTimeNotice: TextView
    lateinit var ivAction: ImageView
    lateinit var ivShare: ImageView
    lateinit var svgaView: SVGAImageView
    @JvmField
    var magicVoiceDialog: LiveMagicVoieDialog? = null
    lateinit var layoutGiftAnim: LinearLayout
    /**
     * Gift animation queue. initGiftController rebuilds it when it is missing or detached, and
     * onDestroy clears its handler messages before setting it to null.
     */
    var giftController: GiftQueueManager? = null
    lateinit var layoutControls: LinearLayout
    var micAnimation: AnimationDrawable? = null
    lateinit var layoutCallPanel: LinearLayout
    var fanLevelView: SixTextView? = null
    /**
     * Uid of the user linked to the mic, or of the head of the queue; onStopChat sets it back to
     * 0. handleMatchUpdate ignores updates for any other uid, and onMemberRemoved hangs up when
     * this uid leaves.
     */
    @JvmField
    var lmId = 0
    var lmAvatar: String? = null
    var tvPolice: TextView? = null
    lateinit var ivRecharge: ImageView
    @JvmField
    var userInfoDialog: Dialog? = null
    lateinit var layoutQueue: LinearLayout
    var tvFollowHint: TextView? = null
    var btnFollow: Button? = null
    lateinit var rootLayout: RelativeLayout
    @JvmField
    var welfareDialog: Dialog? = null
    lateinit var ivAvatar: MyCircleImageView
    /**
     * True from showEnterBanner until its fade-out ends; while it is set, new entries wait in
     * enterQueue.
     */
    var isEnterBannerShowing = false
    /**
     * Same gate for the name banner in showNextMessage; messages wait in messageQueue while it is
     * true.
     */
    @JvmField
    var isMessageShowing = false
    lateinit var tvLiveTitle: TextView
    lateinit var tvViewerCount: TextView
    lateinit var tvPrice: TextView
    lateinit var layoutQueueAvatars: LinearLayout
    @JvmField
    var unusedText: String? = null
    @JvmField
    var statusTrace: String? = ""
    lateinit var tvPriceTag: TextView
    lateinit var layoutWaitingCard: LinearLayout
    lateinit var layoutRoomHeader: RelativeLayout
    lateinit var avatarNext: MyCircleImageView
    /**
     * Link duration. It is set from server messages and by startDurationTimer, and cancelTimers
     * resets it to 0. exitLive, showExitDialog and onStopChat read it to decide whether a link was
     * running.
     */
    @JvmField
    var duration = 0
    lateinit var avatarHost: MyCircleImageView
    lateinit var ivWaveAnim: ImageView
    lateinit var rvViewers: RecyclerView
    lateinit var tvWaitingTitle: TextView
    /**
     * Repeating one-second Timer. Any previous one is cancelled before a new one is made, so only
     * one ticks at a time.
     */
    var durationTimer: Timer? = null
    lateinit var ivClose: ImageView
    lateinit var ivCancelWait: ImageView
    /**
     * One-shot Timer from scheduleConnectTimer that fires after delaySeconds.
     */
    var connectTimer: Timer? = null
    lateinit var layoutHostInfo: LinearLayout
    lateinit var tvWaitingHint: TextView
    lateinit var avatarLeft: MyCircleImageView
    lateinit var layoutGiveTime: LinearLayout
    lateinit var avatarRight: MyCircleImageView
    lateinit var tvGiveTime: TextView
    var exitTitle: TextView? = null
    lateinit var tvHostName: TextView
    lateinit var tvChatMin2: TextView
    var exitCancel: TextView? = null
    lateinit var tvMicStatus: TextView
    lateinit var tvCallStatus: TextView
    var exitClose: ImageView? = null
    lateinit var ivWallet: ImageView
    lateinit var ivInfo: ImageView
    lateinit var tvNotice: TextView
    lateinit var layoutAnswerRemind: RelativeLayout
    @JvmField
    var exitDialog: Dialog? = null
    lateinit var rvMessages: RecyclerView
    @JvmField
    var callDialog: Dialog? = null
    lateinit var ivRoomIcon: ImageView
    @JvmField
    var viewedAvatarView: MyCircleImageView? = null
    lateinit var tvRoomName: TextView
    @JvmField
    var currentAvatarView: MyCircleImageView? = null
    lateinit var tvCallBtn: TextView
    @JvmField
    var lastText: String? = null
    @JvmField
    var priceText: TextView? = null
    lateinit var tvRemaining: TextView
    @JvmField
    var messageListener: LiveMessageListener? = null
    @JvmField
    var callButton: TextView? = null
    lateinit var layoutEnterBanner: RelativeLayout
    lateinit var viewerAdapter: LiveViewerAdapter
    lateinit var tvEnterBanner: TextView
    lateinit var messageAdapter: LiveMsgAdapter
    lateinit var tvNameBanner: TextView
    lateinit var tvBottomAction: TextView
    lateinit var followButton: View
    lateinit var followedView: View
    lateinit var guideLayout: View
    /**
     * Created in onViewCreated. It owns the RTC engine, role switching and RTM sends, so calls
     * that reach it before then fail on !!.
     */
    @JvmField
    var chatManager: LiveRoomManager? = null
    /**
     * Mirror of viewerAdapter.viewers, used by addViewer to skip viewers already listed.
     */
    val viewerList = ArrayList<LiveViewerEntity>()
    /**
     * FIFO of name-banner messages waiting while isMessageShowing is set.
     */
    val messageQueue = LinkedList<LiveMsgEntity>()
    /**
     * FIFO of entry banners waiting while isEnterBannerShowing is set.
     */
    val enterQueue = LinkedList<LiveMsgEntity>()
    /**
     * 0 means not on the mic and 2 means on the mic. handleMatchUpdate sets 2; onStopChat,
     * resetToIdle and resetWaiting set 0; rtmListener, handleConnect, exitLive and
     * onActivityResult branch on it.
     */
    @JvmField
    var liveState = 0
    /**
     * Defaults to "livepage" but is replaced by the "r" argument whenever arguments exist. It is
     * sent with follow and enterLive requests and prefixes the viewer dialog tag.
     */
    @JvmField
    var sourcePage: String? = "livepage"
    /**
     * While true, onActivityResult drops a new text to send instead of filtering it.
     */
    @JvmField
    var isSending = false
    /**
     * restoreAudio resets this and speakerOn to their defaults; handleConnect picks the mic and
     * speaker icons from them.
     */
    var micMuted = false
    @JvmField
    var speakerOn = true
    /**
     * Queue from the last fetchQueueList, in server order. Entry 0 becomes lmId, and
     * isInQueue/indexOfQueue search it by id.
     */
    var queueList: ArrayList<QueueListResp.QueueListBean> = ArrayList()
    @JvmField
    var queueIndex = 0
    /**
     * Reason code sent with disconnect reports. It starts at 3 and is set to 5 when a
     * follow-and-exit finishes or when the linked user leaves the channel.
     */
    @JvmField
    var unconnectedReason = 3
    @JvmField
    var lastMessage: String? = ""
    @JvmField
    var hostActivity: Activity? = null
    @JvmField
    var lastGiftText: String? = ""
    @JvmField
    var showUserQuestion: Boolean? = false
    @JvmField
    val logTag: String = LiveChannelFragment::class.java.name
    /**
     * When set, the next onMemberJoined is consumed without action and the flag clears.
     */
    var skipNextJoin = false
    /**
     * Main-looper handler behind runOnMain; it brings Timer and RTM work onto the UI thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Link channel taken from server messages. Empty means no link is known: sendUnconnected,
     * onMemberRemoved and exitLive skip their disconnect reports while it is empty.
     */
    @JvmField
    var lmChannel: String = ""
    var lastDuration = 0
    /**
     * Seconds until the connect timer fires; scheduleConnectTimer multiplies by 1000, so 30 gives
     * a 30000 ms delay.
     */
    @JvmField
    var delaySeconds = 0
    @JvmField
    var price = 0.0
    /**
     * When true, followUser ends the room after its answer with reason 5 and "followFinish",
     * whether the follow succeeded or not, and the success toast is skipped.
     */
    @JvmField
    var followAndExit = false

    // Reacts to RTM channel membership changes and text messages.
    @JvmField
    val rtmListener: RtmChannelListener = object : RtmChannelListener {
        // A pending skipNextJoin is consumed first. While this user is on the mic (isOnMic and
        // liveState 2) and the member joining is the room's uid, it sends a type 15 message
        // carrying the current duration and that uid. The send happens directly, not through
        // runOnMain.
        override fun onMemberJoined(rtmChannelMember: RtmChannelMember?) {
            if (skipNextJoin) {
                skipNextJoin = false
                return
            }
            val activity = hostActivity
            if (activity != null && !activity.isFinishing && rtmChannelMember != null) {
                LogUtil.d(logTag, "onMemberJoined" + rtmChannelMember.userId)
                if (MyApplication.isOnMic && !TextUtils.isEmpty(rtmChannelMember.userId) && liveState == 2
                    && rtmChannelMember.userId == "" + livePreEntity!!.uid
                ) {
                    val data = LiveMsgEntity()
                    data.type = 15
                    data.liveLMDuartionTime = duration
                    data.uid = rtmChannelMember.userId.toInt()
                    chatManager!!.sendMessage(data)
                }
            }
        }

        // Members without a user id, or events arriving after the activity is finishing, are
        // ignored; otherwise the member goes to RunnableTask code 1 on the main thread.
        override fun onMemberLeft(rtmChannelMember: RtmChannelMember?) {
            if (rtmChannelMember != null && !TextUtils.isEmpty(rtmChannelMember.userId)) {
                val activity = hostActivity
                if (activity != null && !activity.isFinishing) {
                    LogUtil.d(logTag, "onMemberLeft" + rtmChannelMember.userId)
                    runOnMain(RunnableTask(1, this@LiveChannelFragment, rtmChannelMember))
                }
            }
        }

        // Only non-empty texts are passed on; LiveEventRunnable code 2 handles the text on the
        // main thread.
        override fun onMessageReceived(
            rtmMessage: RtmMessage,
            rtmChannelMember: RtmChannelMember?,
        ) {
            LogUtil.d(logTag, "onMessageReceived" + rtmMessage.serverReceivedTs)
            if (!TextUtils.isEmpty(rtmMessage.text)) {
                runOnMain(LiveEventRunnable(2, this@LiveChannelFragment, rtmMessage))
            }
        }

        override fun onAttributesUpdated(
            list: List<RtmChannelAttribute?>,
        ) {
        }

        override fun onMemberCountUpdated(n: Int) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_livechannel, container, false)
    }

    /**
     * Reads the "r" and "liveEntity" arguments and binds the views. It then starts the room
     * user-info request, the recharge check (only while the activity is alive), and EventBus
     * subscriptions for gifts, follow updates and exit.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            sourcePage = bundle.getString("r")
            livePreEntity = bundle.getSerializable("liveEntity") as LivePreEntity?
        }
        // Everything below, including the lateinit views, is set up only when the arguments carry
        // a LivePreEntity; later methods touch those views and rely on it.
        if (livePreEntity == null) {
            return
        }
        rootLayout = view.findViewById(R.id.rootLayout)
        tvLiveTitle = view.findViewById(R.id.tvLiveTitle)
        tvViewerCount = view.findViewById(R.id.tvViewerCount)
        tvPrice = view.findViewById(R.id.tvPrice)
        tvPriceTag = view.findViewById(R.id.tvPriceTag)
        layoutRoomHeader = view.findViewById(R.id.layoutRoomHeader)
        avatarHost = view.findViewById(R.id.avatarHost)
        rvViewers = view.findViewById(R.id.rvViewers)
        ivClose = view.findViewById(R.id.ivClose)
        layoutHostInfo = view.findViewById(R.id.layoutHostInfo)
        avatarLeft = view.findViewById(R.id.avatarLeft)
        avatarRight = view.findViewById(R.id.avatarRight)
        tvHostName = view.findViewById(R.id.tvHostName)
        tvMicStatus = view.findViewById(R.id.tvMicStatus)
        ivWallet = view.findViewById(R.id.ivWallet)
        tvNotice = view.findViewById(R.id.tvNotice)
        val layoutVoiceAnim: LinearLayout = view.findViewById(R.id.layoutVoiceAnim)
        val layoutLink: LinearLayout = view.findViewById(R.id.layoutLink)
        tvBottomAction = view.findViewById(R.id.tvBottomAction)
        followButton = view.findViewById(R.id.tvFollow)
        followedView = view.findViewById(R.id.tvFollowed)
        guideLayout = view.findViewById(R.id.layoutGuide)
        rvMessages = view.findViewById(R.id.rvMessages)
        ivRoomIcon = view.findViewById(R.id.ivRoomIcon)
        tvRoomName = view.findViewById(R.id.tvRoomName)
        tvCallBtn = view.findViewById(R.id.tvCallBtn)

        val heartLayout: TCHeartLayout = view.findViewById(R.id.layoutHeart)
        val bottomBar: RelativeLayout = view.findViewById(R.id.bottomBar)

        tvRemaining = view.findViewById(R.id.tvRemaining)
        layoutEnterBanner = view.findViewById(R.id.layoutEnterBanner)
        tvEnterBanner = view.findViewById(R.id.tvEnterBanner)
        tvNameBanner = view.findViewById(R.id.tvNameBanner)
        tvChatMin = view.findViewById(R.id.tvChatMin)

        layoutBottom = view.findViewById(R.id.layoutBottom)
        ivLevel = view.findViewById(R.id.ivLevel)
        val ivLevelBg: ImageView = view.findViewById(R.id.ivLevelBg)
        viewDivider = view.findViewById(R.id.viewDivider)
        ivMic = view.findViewById(R.id.ivMic)
        ivSpeaker = view.findViewById(R.id.ivSpeaker)
        ivHangup = view.findViewById(R.id.ivHangup)
        tvFreeTimeNotice = view.findViewById(R.id.tvFreeTimeNotice)
        ivAction = view.findViewById(R.id.ivAction)
        ivShare = view.findViewById(R.id.ivShare)
        svgaView = view.findViewById(R.id.svgaView)
        layoutGiftAnim = view.findViewById(R.id.layoutGiftAnim)
        val layoutFan: LinearLayout = view.findViewById(R.id.layoutFan)
        val layoutMsg: RelativeLayout = view.findViewById(R.id.layoutMsg)
        layoutControls = view.findViewById(R.id.layoutControls)
        layoutCallPanel = view.findViewById(R.id.layoutCallPanel)
        val ivLevel2: ImageView = view.findViewById(R.id.ivLevel2)
        fanLevelView = view.findViewById(R.id.tvFanLevel)
        val tvFanLevel2: SixTextView = view.findViewById(R.id.tvFanLevel2)
        tvPolice = view.findViewById(R.id.tvPolice)
        ivRecharge = view.findViewById(R.id.ivRecharge)
        layoutQueue = view.findViewById(R.id.layoutQueue)
        layoutQueueAvatars = view.findViewById(R.id.layoutQueueAvatars)
        layoutWaitingCard = view.findViewById(R.id.layoutWaitingCard)
        avatarNext = view.findViewById(R.id.avatar)
        ivWaveAnim = view.findViewById(R.id.ivWaveAnim)
        tvWaitingTitle = view.findViewById(R.id.tvWaitingTitle)
        ivCancelWait = view.findViewById(R.id.ivCancelWait)
        tvWaitingHint = view.findViewById(R.id.tvWaitingHint)
        layoutGiveTime = view.findViewById(R.id.layoutGiveTime)
        tvGiveTime = view.findViewById(R.id.tvGiveTime)
        tvChatMin2 = view.findViewById(R.id.tvChatMin2)
        tvCallStatus = view.findViewById(R.id.tvCallStatus)
        ivAvatar = view.findViewById(R.id.ivAvatar)
        ivInfo = view.findViewById(R.id.ivInfo)
        layoutAnswerRemind = view.findViewById(R.id.layoutAnswerRemind)
        val layoutMain: LinearLayout = view.findViewById(R.id.layoutMain)

        // Pushes the main layout below the status bar by giving it a top margin equal to the
        // status bar height.
        val topParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT,
        )
        topParams.topMargin = DensityUtils.statusBarHeight(getActivity())
        layoutMain.setLayoutParams(topParams)

        // The gift controller takes layoutGiftAnim, so it is built only after that view is bound.
        initGiftController()

        liveState = 0
        chatManager = LiveRoomManager()

        val activity = hostActivity
        if (activity != null && !activity.isFinishing) {
            layoutCallPanel.setVisibility(View.GONE)
            val activity1 = hostActivity
            // Compact sizes for small screens: a screen height of 1920 or less together with
            // densityDpi 480 or less (e.g. height 1920 at 420 dpi) sets text to 10 sp and the room
            // icon, action icon and buttons to 33 dp.
            if (activity1 != null && !activity1.isFinishing && DensityUtils.getScreenHeight(activity1) <= 1920) {
                val defaultDisplay = (hostActivity!!
                    .getSystemService("window") as WindowManager
                        ).getDefaultDisplay()
                val metrics = DisplayMetrics()
                defaultDisplay.getMetrics(metrics)
                if (metrics.densityDpi <= 480) {
                    tvCallBtn.setTextSize(10.0f)
                    tvRoomName.setTextSize(10.0f)
                    ivRoomIcon.getLayoutParams().width = DensityUtils.dp2px(33.0f)
                    ivRoomIcon.getLayoutParams().height = DensityUtils.dp2px(33.0f)
                    ivAction.getLayoutParams().height = DensityUtils.dp2px(33.0f)
                    ivAction.getLayoutParams().width = DensityUtils.dp2px(33.0f)

                    tvRoomName.getLayoutParams().height = DensityUtils.dp2px(33.0f)
                    tvCallBtn.getLayoutParams().height = DensityUtils.dp2px(33.0f)
                }
            }
            val viewersLayoutManager = LinearLayoutManager(hostActivity)
            viewersLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
            rvViewers.setLayoutManager(viewersLayoutManager)
            val messagesLayoutManager = LinearLayoutManager(hostActivity)
            messagesLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
            rvMessages.setLayoutManager(messagesLayoutManager)

            // The viewer strip adapter gets the channel as keyword and sourcePage +
            // "_livepageDialog" as dialog tag, e.g. "livepage_livepageDialog" with the default
            // source.
            viewerAdapter = LiveViewerAdapter(hostActivity, rvViewers)
            viewerAdapter.keyword = livePreEntity!!.channel
            viewerAdapter.dialogTag = sourcePage + "_livepageDialog"
            viewerAdapter.hasHead = false
            viewerAdapter.listener = LiveUploadCallback(this)
            rvViewers.setAdapter(viewerAdapter)

            messageAdapter = LiveMsgAdapter(hostActivity, rvMessages)
            messageAdapter.showFanLevel = false
            rvMessages.setAdapter(messageAdapter)

            tvChatMin.setOnClickListener(LiveChannelCallDialogClickListener(this, 0))
            messageAdapter.listener = NickNameQueryCallback(this)

            rvMessages.addOnScrollListener(LiveChannelScrollListener(this))
            // Pinned notice as the first chat line. isAtBottom tells the adapter whether to follow
            // the new item, and it is true on an empty list.
            val noticeMessage = LiveMsgEntity()
            noticeMessage.name = hostActivity!!.getString(R.string.msg_notice)
            noticeMessage.text = hostActivity!!.getString(R.string.live_control_warn)
            messageAdapter.addMessage(noticeMessage, isAtBottom(rvMessages))

            tvCallBtn.setVisibility(View.VISIBLE)
            ivClose.setOnClickListener(LiveChannelActionListener(this, 1))
            // The notice line shows only when live_notice is non-empty.
            tvNotice.setVisibility(if (TextUtils.isEmpty(livePreEntity!!.live_notice)) View.GONE else View.VISIBLE)
            tvNotice.setText(livePreEntity!!.live_notice)
            ivAvatar.setOnClickListener(LiveChannelDialogClickListener(this, 2))
            ivRoomIcon.setOnClickListener(LiveChannelClickListener(this, 1))
            tvRoomName.setOnClickListener(LiveChannelActionClickListener(this, 2))
            tvCallBtn.setOnClickListener(LiveChannelCallDialogClickListener(this, 1))
            rootLayout.setOnClickListener(LiveChannelActionListener(this, 2))
            ivAction.setOnClickListener(LiveChannelDialogClickListener(this, 3))
            ivShare.setOnClickListener(LiveChannelClickListener(this, 2))
            ivInfo.setOnClickListener(LiveChannelActionListener(this, 0))
            // Recharge icon visibility comes from the server; a result with request code 7 in
            // onActivityResult runs the check again.
            fetchRechargeStatus()
            ivRecharge.setOnClickListener(LiveChannelDialogClickListener(this, 1))

            EventBus.observe("show_answer_remind", this, FragmentResultHandler2(this, 0))
            layoutAnswerRemind.setOnClickListener(LiveChannelActionClickListener(this, 1))
        }

        // Requests this user's profile in the room; LiveUserInfoCallback receives it on the main
        // thread.
        val uid = SessionCache.getUserAccountInfo().uid
        val client = ApiClient(0)
        val fetchChannel = livePreEntity!!.channel
        val call = client.service.live(uid, fetchChannel)
        call.subscribeOn(IoScheduler.io)
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(LiveUserInfoCallback(this))
        // Each subscription passes the fragment as its owner together with a handler object that
        // calls back into it.
        EventBus.observeTyped(
            LiveMsgEntity::class.java,
            "live_give_success",
            this,
            LiveMessageHandler(this, 0)
        )
        EventBus.observeTyped(
            LiveMsgEntity::class.java, "live_gift", this, LiveMessageHandler(this, 1)
        )
        val followSub = LiveFollowCallback(this)
        // followUser posts its update on this same key, so a successful follow made here also
        // reaches LiveFollowCallback.
        EventBus.observeTyped(LiveUserResp::class.java, "com.topapp.updateaccompany", this, followSub::onEvent)
        EventBus.observe("com.topapp.exitlive", this, LiveCallbackFunction(this, 0))
    }

    /**
     * Posts a follow for uid with the source page and room channel. On status "0" it broadcasts a
     * LiveUserResp with isFollow set and, when the user-info dialog exists, restyles its follow
     * button; any other status shows the server message. uid is parsed with Integer.parseInt, so
     * it must be numeric.
     */
    fun followUser(uid: String) {
        val client = ApiClient(0)
        val followBody = FollowRequestBody(sourcePage, livePreEntity!!.channel)
        val call = client.service.follow(uid, followBody)
        call.subscribeOn(IoScheduler.io)
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(object : BaseObserver<Any?>() {
                // Failures still end the room when followAndExit is set, so leaving does not wait
                // on a successful follow.
                override fun onFailure(e: ApiException) {
                    val activity = hostActivity
                    if (activity == null || activity.isFinishing) {
                        return
                    }
                    LiveRoomManager.showToast(e.message)
                    if (followAndExit) {
                        unconnectedReason = 5
                        exitLive("followFinish")
                    }
                }

                override fun onStart() {
                }

                override fun onSuccess(data: Any?) {
                    val resp = data as JsonObject
                    val activity = hostActivity
                    if (activity == null || activity.isFinishing) {
                        return
                    }
                    if ("0" == resp["status"]
                            .getAsString()
                    ) {
                        if (!followAndExit) {
                            LiveRoomManager.showToast(hostActivity!!.getString(R.string.live_user_follow_success))
                        }
                        val respUser = LiveUserResp()
                        respUser.uid = Integer.parseInt(uid)
                        respUser.isFollow = true
                        EventBus.post(respUser, "com.topapp.updateaccompany", LiveUserResp::class.java)
                        // tvFollowHint and btnFollow are assigned only when userInfoDialog is
                        // built, so the dialog check guards their !!.
                        if (userInfoDialog != null) {
                            tvFollowHint!!.visibility = View.GONE
                            btnFollow!!.text = hostActivity!!.getString(R.string.live_followed)
                            btnFollow!!.setBackgroundResource(R.drawable.btn_jiaohu_make)
                            btnFollow!!.setTextColor(
                                ContextColorCompat.getColor(
                                    hostActivity!!, R.color.c_8aec0f
                                )
                            )
                        }
                    } else {
                        LiveRoomManager.showToast(resp["message"].getAsString())
                    }
                    if (followAndExit) {
                        unconnectedReason = 5
                        exitLive("followFinish")
                    }
                }
            })
    }

    /**
     * Asks the server for the connect delay for lmChannel, stores it in delaySeconds, copies
     * duration into lastDuration and reschedules the connect timer. A JSON parse error is rethrown
     * as a RuntimeException on the main thread; request failures are ignored.
     */
    fun fetchConnectTime() {
        val client = ApiClient(0)
        val fetchChannel = lmChannel
        val call = client.service.getWaitTime(fetchChannel)
        call.subscribeOn(IoScheduler.io)
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(object : BaseObserver<Any?>() {
                override fun onStart() {
                }

                override fun onSuccess(data: Any?) {
                    val resp = data as JsonObject
                    val activity = hostActivity
                    if (activity == null || activity.isFinishing) {
                        return
                    }
                    try {
                        val entity = VoiceConnectedParser.parseVoiceConnected(
                            resp.toString()
                        )
                        delaySeconds = entity.time
                        lastDuration = duration
                        scheduleConnectTimer()
                    } catch (e: JSONException) {
                        throw RuntimeException(e)
                    }
                }

                override fun onFailure(e: ApiException) {
                }
            })
    }

    /**
     * Requests welfare info for the room (empty channel when there is no entity) and hands it to
     * TimerHandler. isFinish is true after a link ends, which skips the popup and the
     * remaining-time line.
     */
    fun fetchWelfare(isFinish: Boolean) {
        val client = ApiClient(0)
        val fetchChannel = if (livePreEntity == null) "" else livePreEntity!!.channel
        val call = client.service.welfare(fetchChannel)
        call.subscribeOn(IoScheduler.io)
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(TimerHandler(isFinish))
    }

    /** The welfare answer; UiDelayTask reaches the fragment through it. */
    inner class TimerHandler(val isFinish: Boolean) : BaseObserver<Any?>() {
        @JvmField
        val fragment = this@LiveChannelFragment
                override fun onStart() {
                }

                @SuppressLint("StringFormatMatches")
                override fun onSuccess(data: Any?) {
                    val resp = data as JsonObject
                    val activity = hostActivity
                    if (activity == null || activity.isFinishing) {
                        return
                    }
                    val welfare: ChatWelfareResp
                    try {
                        welfare = ResponseParsers.parseChatWelfare(resp.toString())
                    } catch (e: JSONException) {
                        throw RuntimeException(e)
                    }
                    // The popup appears once per default preference store. The show_live_welfare
                    // flag is set before showing and nothing here clears it.
                    if (!isFinish) {
                        if (welfare.isShow && !SpUtils.getDefault()
                                .getBoolean("show_live_welfare", false)
                        ) {
                            val icon = welfare.icon
                            SpUtils.getDefault().putBoolean("show_live_welfare", true)
                            // The dialog is built once and reused; later calls only show it again
                            // if it is hidden.
                            if (welfareDialog == null) {
                                welfareDialog = Dialog(
                                    hostActivity!!,
                                    android.R.style.Theme_Translucent_NoTitleBar
                                )
                                val attributes =
                                    welfareDialog!!.getWindow()!!.getAttributes()
                                // FLAG_DIM_BEHIND applies dimAmount.
                                attributes.width = WindowManager.LayoutParams.MATCH_PARENT
                                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
                                attributes.x = 0
                                attributes.y = 0
                                attributes.gravity = Gravity.CENTER
                                attributes.dimAmount = 0.7f
                                welfareDialog!!.getWindow()!!.setAttributes(attributes)
                                welfareDialog!!.getWindow()!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                                welfareDialog!!.setContentView(R.layout.dialog_live_welfare)
                                welfareDialog!!.setCanceledOnTouchOutside(false)
                                val ivImg = welfareDialog!!.findViewById<ImageView>(R.id.ivImg)
                                Glide.with(hostActivity!!).load(icon)
                                    .error(R.drawable.default_img)
                                    .into(ivImg)
                                welfareDialog!!
                                    .findViewById<View>(R.id.ivImg)
                                    .setOnClickListener(LiveChannelActionClickListener(this@LiveChannelFragment, 5))
                            }
                            if (!welfareDialog!!.isShowing()) {
                                welfareDialog!!.show()
                            }
                        }
                        // The remaining-time line shows only when at least one whole minute is
                        // left and the free-time notice is not already visible, e.g. time 300
                        // shows 5.
                        if (welfare.time / 60 > 0 && tvFreeTimeNotice.visibility != View.VISIBLE) {
                            tvRemaining.visibility = View.VISIBLE
                            tvRemaining.text = String.format(
                                hostActivity!!
                                    .getString(R.string.live_welfare_remaining),
                                welfare.time / 60
                            )
                        } else {
                            tvRemaining.visibility = View.GONE
                        }
                    }
                    // Stores the whole-minute figure under chat_welfare_time in the default
                    // preferences.
                    val chatWelfareTime = welfare.time / 60
                    SpUtils.getDefault().putInt(chatWelfareTime, "chat_welfare_time")
                    // A give_time under 60 hides the give-time row. Otherwise tvGiveTime shows
                    // both minute counts added together, e.g. time 300 and give_time 120 give 5 +
                    // 2 = 7.
                    if (welfare.give_time / 60 == 0) {
                        layoutGiveTime.visibility = View.GONE
                        tvCallBtn.text =
                            hostActivity!!.getString(R.string.live_waiting_call)
                    } else {
                        layoutGiveTime.visibility = View.VISIBLE
                        tvChatMin2.visibility = View.GONE
                        tvGiveTime.text = String.format(
                            hostActivity!!
                                .getString(R.string.live_welfare_give_tv),
                            welfare.time / 60 + welfare.give_time / 60
                        )

                        val entity = livePreEntity
                        if (entity != null) {
                            val channel = entity.channel
                            // The free-time notice shows at most once per channel (flag in
                            // live_show_give_time) and never while on the mic. A one-shot Timer
                            // then runs UiDelayTask with this handler and the timer after 5000 ms.
                            if (!SpUtils.getInstance("live_show_give_time")
                                    .getBoolean(channel, false) && !MyApplication.isOnMic
                            ) {
                                tvRemaining.visibility = View.GONE
                                tvFreeTimeNotice.visibility = View.VISIBLE
                                tvFreeTimeNotice.text = String.format(
                                    hostActivity!!
                                        .getString(R.string.tips_free_give),
                                    welfare.give_time / 60
                                )
                                tvFreeTimeNotice.setOnClickListener(ViewClickDispatcher(this@LiveChannelFragment, 19))
                                val channel2 = livePreEntity!!.channel
                                SpUtils.getInstance("live_show_give_time")
                                    .putBoolean(channel2, true)
                                val timer = Timer()
                                timer.schedule(UiDelayTask(this, timer), 5000L)
                            }
                        }
                    }
                }

                /**
                 * On failure the call button gets its default text and both notices are hidden.
                 */
                override fun onFailure(e: ApiException) {
                    val activity = hostActivity
                    if (activity == null || activity.isFinishing) {
                        return
                    }
                    tvCallBtn.text = hostActivity!!.getString(R.string.live_waiting_call)
                    tvRemaining.visibility = View.GONE
                    tvFreeTimeNotice.visibility = View.GONE
                    LogUtil.e(logTag, e.message)
                }
    }

    /**
     * Linear search of queueList by id: -1 when absent, 0 when the user is next. E.g. ids [7, 12,
     * 30] with uid 12 give 1.
     */
    fun indexOfQueue(uid: Int): Int {
        var i = 0
        while (i < queueList.size) {
            if (uid == queueList.get(i).id) {
                return i
            }
            ++i
        }
        return -1
    }

    /**
     * Same search as indexOfQueue that returns only presence, so isInQueue(uid) equals
     * indexOfQueue(uid) >= 0.
     */
    fun isInQueue(uid: Int): Boolean {
        var i = 0
        while (i < queueList.size) {
            if (uid == queueList.get(i).id) {
                return true
            }
            ++i
        }
        return false
    }

    /**
     * Reloads the speaking queue. It parses the items by hand, redraws the avatar row, and then
     * either puts queueList[0] on the waiting card as lmId or, with an empty queue, stops the
     * duration timer and shows the price.
     */
    fun fetchQueueList() {
        val client = ApiClient(0)
        val channel = livePreEntity!!.channel
        val call = client.service.livequeue(channel)
        call.subscribeOn(IoScheduler.io)
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(object : BaseObserver<Any?>() {
                override fun onStart() {
                }

                override fun onSuccess(data: Any?) {
                    val resp = data as JsonObject
                    val activity = hostActivity
                    if (activity == null || activity.isFinishing) {
                        return
                    }
                    // The queue items are read by hand from the raw JSON.
                    val queueBean = QueueListResp()
                    // Non-object entries are skipped; a missing avatar or name reads as "" and a
                    // missing id as 0.
                    val jsonObject = JSONObject(resp.toString())
                    val jsonArray = jsonObject.optJSONArray("items")
                    if (jsonArray != null) {
                        val list = ArrayList<QueueListResp.QueueListBean>()
                        var i = 0
                        val length = jsonArray.length()
                        while (i < length) {
                            val item = jsonArray.optJSONObject(i)
                            if (item != null) {
                                val bean = QueueListResp.QueueListBean()
                                bean.avatar = item.optString("avatar")
                                bean.id = item.optInt("id")
                                bean.name = item.optString("name")
                                list.add(bean)
                            }
                            i++
                        }
                        queueBean.items = list
                    }
                    LiveRoomActivity.updateLiveStatus(hostActivity)
                    layoutQueue.visibility = View.VISIBLE
                    // queueBean.items is filled only from an items array, so the response must
                    // carry one.
                    val items = queueBean.items!!
                    queueList = items
                    Objects.requireNonNull(items)
                    layoutQueueAvatars.removeAllViews()

                    // With a non-empty queue, two slots show queue entries 1 and 2, since entry 0
                    // is on the waiting card; with an empty queue, three blank slots show. E.g. a
                    // queue of 2 loads entry 1 into the first slot, and the second slot loads no
                    // image.
                    val count = if (!items.isEmpty()) 2 else 3
                    for (j in 0 until count) {
                        val item = View.inflate(
                            hostActivity,
                            R.layout.item_live_queue_avatar, null
                        )
                        val avatarView = item.findViewById<MyCircleImageView>(R.id.avatar)
                        val params = LinearLayout.LayoutParams(
                            DensityUtils.dp2px(35.0f),
                            DensityUtils.dp2px(35.0f)
                        )
                        if (!items.isEmpty()) {
                            if (j + 1 < items.size) {
                                val queueItem = items[j + 1]
                                Glide.with(hostActivity!!)
                                    .load(queueItem.avatar)
                                    .error(R.drawable.ic_def_user)
                                    .into(avatarView)
                            }
                            // With two slots the second gets a 15 dp start margin; with three
                            // slots the middle one gets 15 dp on both sides.
                            if (j == 1) {
                                params.setMarginStart(DensityUtils.dp2px(15.0f))
                            }
                        } else if (j == 1) {
                            params.setMarginStart(DensityUtils.dp2px(15.0f))
                            params.setMarginEnd(DensityUtils.dp2px(15.0f))
                        }
                        avatarView.setLayoutParams(params)
                        item.setOnClickListener(LiveChannelCallDialogClickListener(this@LiveChannelFragment, 3))
                        layoutQueueAvatars.addView(item)
                    }
                    if (!queueList.isEmpty()) {
                        lmId = queueList.get(0).id
                        lmAvatar = queueList.get(0).avatar
                        // Card status 1 (speaking, with duration) when a duration is running, and
                        // 0 (no speaker) otherwise.
                        if (duration == 0) {
                            updateWaitingCard(lmId, 0)
                        } else {
                            updateWaitingCard(lmId, 1)
                        }
                    } else {
                        durationTimer?.cancel()
                        layoutWaitingCard.visibility = View.GONE
                        tvWaitingHint.visibility = View.INVISIBLE
                        showChatPrice()
                    }
                }

                override fun onFailure(e: ApiException) {
                    val activity = hostActivity
                    if (activity == null || activity.isFinishing) {
                        return
                    }
                    LiveRoomManager.showToast(e.message)
                }
            })
    }

    /**
     * Replaces any pending connect timer with one that posts UiRunnable code 3 to the main thread
     * after delaySeconds seconds; a delay of 0 fires at once. The Timer thread must not touch
     * views, hence runOnMain.
     */
    fun scheduleConnectTimer() {
        if (connectTimer != null) {
            connectTimer!!.cancel()
        }
        connectTimer = Timer()
        connectTimer!!.schedule(object : TimerTask() {
            override fun run() {
                runOnMain(UiRunnable(this@LiveChannelFragment, 3))
            }
        }, delaySeconds * 1000L)
    }

    /**
     * Shows the loading indicator while asking whether the user has recharged. isRecharge 0 shows
     * the recharge icon and any other value hides it, and the value is cached with
     * SessionCache.setFirstCharge. A response without isRecharge changes nothing.
     */
    fun fetchRechargeStatus() {
        ApiClient(0).service.rechargeStatus()
            .subscribeOn(IoScheduler.io)
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(object : BaseObserver<Any?>() {
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(data: Any?) {
                    val obj = data as JsonObject
                    dismissLoading()
                    if (activity != null && !activity!!
                            .isFinishing() && obj.has("isRecharge")
                    ) {
                        SessionCache.setFirstCharge(obj["isRecharge"].getAsInt())
                        if (obj["isRecharge"].getAsInt() == 0) {
                            ivRecharge.setVisibility(View.VISIBLE)
                        } else {
                            ivRecharge.setVisibility(View.GONE)
                        }
                    }
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                }
            })
    }

    /**
     * Reports the end of a link with a reason code; it does nothing while no link channel is
     * known. JsonResultCallback receives the answer.
     */
    fun sendUnconnected(reason: Int) {
        if (lmChannel.isEmpty()) {
            return
        }
        val client = ApiClient(0)
        val fetchChannel = lmChannel
        val unconnectedBody = UnconnectedBody2(reason)
        val call = client.service.unconnected(fetchChannel, unconnectedBody)
        call.subscribeOn(IoScheduler.io)
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(JsonResultCallback())
    }

    /**
     * Sends the room channel with a link status; exitLive passes 2 when leaving while queued but
     * not linked. WalletHandler handles the answer.
     */
    fun updateChannelRole(status: Int) {
        val client = ApiClient(0)
        val updateBody = UpdateBody(livePreEntity!!.channel, status)
        val call = client.service.updateLink(updateBody)
        call.subscribeOn(IoScheduler.io)
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(WalletHandler())
    }

    /** The link-status answer; its recharge prompt opens the wallet (WalletOpenCallback). */
    inner class WalletHandler : BaseObserver<Any?>() {
        @JvmField
        val fragment = this@LiveChannelFragment
                override fun onFailure(e: ApiException) {
                    val activity = hostActivity
                    if (activity != null && !activity.isFinishing) {
                        dismissLoading()
                        LiveRoomManager.showToast(e.message)
                    }
                }

                /**
                 * Status "5" opens a payment prompt priced at chat_short_price; WalletOpenCallback
                 * receives the prompt's action.
                 */
                override fun onSuccess(data: Any?) {
                    val resp = data as JsonObject
                    val activity = hostActivity
                    if (activity != null && !activity.isFinishing) {
                        dismissLoading()
                        if (resp.has("status") && "5" == resp.get("status").getAsString()) {
                            app.util.DialogUtils.showPaymentDialog(
                                hostActivity!!,
                                currentUser!!.chat_short_price.toString(),
                                "",
                                WalletOpenCallback(this)
                            )
                        }
                    }
                }

                override fun onStart() {
                }
    }

    /**
     * Calls enterLive for the room with the source page, which must be non-null here.
     * LiveQiangCallback handles the answer and is told whether this is a refresh.
     */
    fun loadLiveInfo(isRefresh: Boolean) {
        val client = ApiClient(0)
        val fetchChannel = livePreEntity!!.channel
        val liveBody = LiveBody(sourcePage!!)
        val call = client.service.enterLive(fetchChannel, liveBody)
        call.subscribeOn(IoScheduler.io)
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(LiveQiangCallback(this, isRefresh))
    }

    @SuppressLint("StringFormatMatches")
    fun showQueueDialog() {
        val activity = hostActivity
        if (activity == null || activity.isFinishing) {
            return
        }
        if (isInQueue(currentUser!!.uid!!) && this.indexOfQueue(currentUser!!.uid!!) == 0) {
            val context = hostActivity!!
            val hint = context.getString(R.string.live_wait_speaking)
            Toaster(context, hint).show2()
            return
        }
        val contentView =
            LayoutInflater.from(hostActivity).inflate(
                R.layout.view_live_queue,
                null
            )
        val popupWindow = PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.setContentView(contentView)
        popupWindow.setFocusable(false)
        popupWindow.setOutsideTouchable(false)
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        popupWindow.setAnimationStyle(R.style.Animation)
        popupWindow.showAtLocation(rootLayout, 81, 0, 0)
        contentView.findViewById<View>(R.id.close).setOnClickListener(
            PopupDismissClickListener(
                popupWindow,
                0
            )
        )
        val ivSelf = contentView.findViewById<MyCircleImageView>(R.id.ivSelf)
        val ivHost = contentView.findViewById<MyCircleImageView>(R.id.ivHost)
        val tvFee = contentView.findViewById<TextView>(R.id.tvFee)
        val tvMin = contentView.findViewById<TextView>(R.id.tvMin)
        val tvMessage = contentView.findViewById<TextView>(R.id.tvMessage)
        val tvMsgCard = contentView.findViewById<TextView>(R.id.tvMsgCard)
        val btnJoin = contentView.findViewById<TextView>(R.id.btnJoin)
        val layoutQueueInfo = contentView.findViewById<RelativeLayout>(R.id.layoutQueueInfo)
        val tvBtnJoin = contentView.findViewById<TextView>(R.id.tvJoin)
        val btnWallet = contentView.findViewById<TextView>(R.id.btnWallet)
        val ivClose = contentView.findViewById<ImageView>(R.id.close)

        tvFee.text = currentUser!!.chat_short_price.toString()
        tvMin.text = String.format(
            hostActivity!!.getString(R.string.live_chat_min_2, currentUser!!.chat_short_min)
        )

        if (!TextUtils.isEmpty(viewedUser!!.avatar)) {
            Glide.with(hostActivity!!).load(viewedUser!!.avatar)
                .into(ivHost)
        }
        if (!TextUtils.isEmpty(currentUser!!.avatar)) {
            Glide.with(hostActivity!!).load(currentUser!!.avatar)
                .into(ivSelf)
        }

        val selfInQueue = isInQueue(currentUser!!.uid!!)
        val queueIdx = this.indexOfQueue(currentUser!!.uid!!)
        btnJoin.visibility = if (selfInQueue) View.GONE else View.VISIBLE
        layoutQueueInfo.visibility = if (selfInQueue) View.VISIBLE else View.GONE

        // Ordinal word for the user's place: indexes 1 and 2 map to fixed words, and other indexes
        // give an empty word. Index 0 never reaches this point because of the early return above.
        val positionWord = if (queueIdx == 1) "segundo"
        else if (queueIdx == 2) "tercer" else ""
        if (selfInQueue) {
            tvMessage.text = String.format(
                hostActivity!!.getString(R.string.live_queue_in_piorities),
                positionWord
            )
            tvMsgCard.text = String.format(
                hostActivity!!.getString(R.string.live_owner_in_piorities),
                positionWord
            )
        } else {
            // A queue longer than 3 matches none of these branches, so the join button keeps its
            // layout state.
            if (queueList.isEmpty()) {
                tvMessage.text = hostActivity!!.getString(R.string.live_queue_first_speaker)
                btnJoin.text = hostActivity!!.getString(R.string.live_queue_join)
                btnJoin.setBackgroundResource(R.drawable.btn_primary)
                btnJoin.setEnabled(true)
            } else if (queueList.size == 1) {
                tvMessage.text = String.format(
                    hostActivity!!
                        .getString(R.string.tips_queue_that_long),
                    "segundo"
                )
                btnJoin.text = hostActivity!!.getString(R.string.live_queue_join)
                btnJoin.setBackgroundResource(R.drawable.btn_primary)
                btnJoin.setEnabled(true)
            } else if (queueList.size == 2) {
                tvMessage.text = String.format(
                    hostActivity!!
                        .getString(R.string.tips_queue_that_long),
                    "tercer"
                )
                btnJoin.text = hostActivity!!.getString(R.string.live_queue_join)
                btnJoin.setBackgroundResource(R.drawable.btn_primary)
                btnJoin.setEnabled(true)
            } else if (queueList.size == 3) {
                tvMessage.text = hostActivity!!.getString(R.string.live_queue_full)
                btnJoin.text = hostActivity!!.getString(R.string.live_come_back_later)
                btnJoin.setBackgroundResource(R.drawable.btn_gray_1)
                btnJoin.setEnabled(false)
            }
        }

        ivClose.setOnClickListener(SwitchClickListener(popupWindow, 19))
        btnJoin.setOnClickListener(LivePopupClickListener(this, popupWindow, 0))
        contentView.findViewById<View>(R.id.content).setOnClickListener(
            ClickRouter(popupWindow, 21)
        )
        tvBtnJoin.setOnClickListener(LiveWalletClickListener(this, popupWindow, 0))
        btnWallet.setOnClickListener(PopupDismissClickListener(popupWindow, 1))
        // LiveDismissListener runs whenever the sheet closes, whichever control closed it.
        popupWindow.setOnDismissListener(LiveDismissListener(this))
    }

    /**
     * Slides an entry banner in from the left over 1000 ms. While one is showing, new entries wait
     * in enterQueue and FadeOutListener plays them in order after each fade. Police entries
     * (identifier 3) show a fixed name, and longer names are cut to 15 characters by ellipsize.
     */
    fun showEnterBanner(data: LiveMsgEntity) {
        if (this.isEnterBannerShowing) {
            enterQueue.addLast(data)
            return
        }
        this.isEnterBannerShowing = true
        val name = if (TextUtils.isEmpty(data.name)) {
            requireActivity().getString(R.string.live_user_def_name)
        } else {
            data.name
        }
        val text = if (data.identifier == 3) {
            requireActivity().getString(R.string.live_police_user_name)
        } else {
            name
        }
        tvEnterBanner.setText(
            Html.fromHtml(
                String.format(
                    requireActivity().getString(R.string.tips_live_enter2),
                    ellipsize(15, text)
                )
            )
        )
        layoutEnterBanner.setVisibility(View.VISIBLE)
        // measure(0, 0) measures with an unspecified size, so the width is known before layout and
        // the slide starts exactly one width off-screen.
        layoutEnterBanner.measure(0, 0)
        val width = layoutEnterBanner.getMeasuredWidth().toFloat()

        val enterAnim = ObjectAnimator.ofFloat(
            layoutEnterBanner, "translationX", -width, 0F
        )
        enterAnim.setInterpolator(DecelerateInterpolator())
        enterAnim.setDuration(1000L)
        enterAnim.start()
        layoutEnterBanner.setAlpha(1.0f)

        enterAnim.addListener(FadeOutListener())
    }

    /**
     * Returns audio to the defaults after a link: mic unmuted, speaker on, and voice changer 0
     * both saved under "magic" and applied to the engine. It needs chatManager and its rtcEngine.
     */
    fun restoreAudio() {
        micMuted = false
        chatManager!!.rtcEngine!!.muteLocalAudioStream(false)
        speakerOn = true
        val engine = chatManager!!.rtcEngine
        if (engine != null) {
            engine.setEnableSpeakerphone(true)
        }
        SpUtils.getDefault().putInt(0, "magic")
        chatManager!!.rtcEngine!!.setLocalVoiceChanger(0)
    }

    /**
     * Applies a queue update only for the current lmId. If that is this user with lmStatus 1 while
     * idle, it goes on the mic (state 2, role 1). Otherwise it shows the waiting card: speaking
     * with a running timer when lmStatus is 1 or the duration is positive, or no speaker plus two
     * analytics events.
     */
    fun handleMatchUpdate(msg: LiveMsgEntity) {
        if (currentUser == null) {
            return
        }
        if (this.lmId != msg.uid) {
            return
        }
        this.lmId = msg.uid
        this.lmAvatar = msg.avatar
        if (this.lmId == currentUser!!.uid && msg.lmStatus == 1 && this.liveState == 0) {
            this.liveState = 2
            // A negative result from switchRole(1) falls back to role 2 and resetWaiting, which
            // also reports reason 1 to the server.
            if (chatManager!!.switchRole(1) < 0) {
                chatManager!!.switchRole(2)
                resetWaiting()
            }
        } else {
            duration = msg.duration
            if (msg.lmStatus == 1 || this.duration > 0) {
                updateWaitingCard(msg.uid, 1)
                startDurationTimer(this.duration)
            } else {
                if (hostActivity != null) {
                    AppsFlyerLib.getInstance().logEvent(hostActivity, "af_achievement_unlocked", null)
                    FirebaseAnalytics.getInstance(hostActivity!!)
                        .logEvent("achievement_unlocked", null)
                }
                updateWaitingCard(msg.uid, 0)
            }
        }
    }

    /**
     * Copies the link uid and avatar, and the channel when it is non-empty, from the message, then
     * forwards the message to messageListener. handleConnect then runs for broadcasts (targetUid
     * 0) or for messages aimed at this user.
     */
    fun onLiveInfoReceived(data: LiveMsgEntity) {
        this.lmId = data.lmId
        this.lmAvatar = data.lmAvatar
        if (!TextUtils.isEmpty(data.lmChannel)) {
            this.lmChannel = data.lmChannel!!
        }
        if (this.messageListener != null) {
            this.messageListener!!.onMessage(data)
        }
        if (data.targetUid == 0) {
            this.handleConnect(data)
        } else {
            if (this.isTargetCurrentUser(data)) {
                this.handleConnect(data)
            }
        }
    }

    /**
     * With remarks enabled and another sender, the chat line waits for a LitePal lookup of a saved
     * nickname for data.uid, and DispatchingCallback code 11 adds it. Otherwise it is added at
     * once. messageListener always gets it immediately.
     */
    fun showMessage(data: LiveMsgEntity) {
        if (AppHelper.isRemarkEnabled() && isNotSelf(data)) {
            LitePal.where("useId = ?", "" + data.uid).findAsync(MarkNickName::class.java)
                .listen(DispatchingCallback(11, this, data))
        } else {
            messageAdapter.addMessage(data, isAtBottom(rvMessages))
        }
        if (this.messageListener != null) {
            this.messageListener!!.onMessage(data)
        }
    }

    /**
     * Users with chat_type 1 are skipped entirely. In state 2 it switches the screen to the on-mic
     * panel, resets audio, starts the connect and duration timers and wires the call controls; in
     * state 0 it shows the room header with the linked user's avatar.
     */
    fun handleConnect(data: LiveMsgEntity) {
        val activity = hostActivity
        if (activity == null || activity.isFinishing) {
            return
        }
        if (currentUser!!.chat_type == 1) {
            return
        }
        // Only fresh links (duration 0) show an entry banner.
        if (data.liveLMDuartionTime == 0) {
            showEnterBanner(data)
        }
        if (liveState != 0) {
            if (liveState == 2) {
                if (liveTimer != null) {
                    liveTimer!!.cancel()
                }
                MyApplication.isOnMic = true
                tvCallBtn.visibility = View.INVISIBLE
                layoutCallPanel.visibility = View.VISIBLE
                if (this.liveState == 1) {
                    layoutControls.visibility = View.GONE
                } else {
                    layoutControls.visibility = View.VISIBLE
                }
                layoutRoomHeader.visibility = View.GONE
                layoutHostInfo.visibility = View.VISIBLE
                ivHangup.visibility = View.VISIBLE
                restoreAudio()

                // A fresh link checks the channel status and starts the connect timer with the
                // current delaySeconds; a resumed one (duration above 0) asks the server for the
                // delay first.
                if (data.liveLMDuartionTime == 0) {
                    this.checkChannelStatus()
                    scheduleConnectTimer()
                } else {
                    fetchConnectTime()
                }
                duration = data.liveLMDuartionTime
                if (this.durationTimer != null) {
                    durationTimer!!.cancel()
                }
                // DelayedStartTask runs at once and then every 1000 ms on the Timer thread.
                durationTimer = Timer()
                durationTimer!!.schedule(DelayedStartTask(this), 0L, 1000L)
                if (micMuted) {
                    ivMic.setImageResource(R.drawable.btn_mic_close_2)
                } else {
                    ivMic.setImageResource(R.drawable.btn_mic2)
                }
                if (speakerOn) {
                    ivSpeaker.setImageResource(R.drawable.btn_speaker_open_2)
                } else {
                    ivSpeaker.setImageResource(R.drawable.btn_speaker_close_2)
                }
                tvMicStatus.setOnClickListener(LiveChannelActionClickListener(this, 4))
                ivWallet.setOnClickListener(LiveChannelCallDialogClickListener(this, 2))
                ivMic.setOnClickListener(LiveChannelActionListener(this, 4))
                ivSpeaker.setOnClickListener(LiveChannelDialogClickListener(this, 5))
                ivHangup.setOnClickListener(LiveChannelClickListener(this, 4))
            }
        } else {
            layoutCallPanel.visibility = View.GONE
            layoutRoomHeader.visibility = View.VISIBLE
            // For avatars hosted on one specific image host, the URL is instead built from the uid
            // by AvatarUrlHelper and passed through appendM2Suffix.
            if (data.lmAvatar?.contains("thirdwx.qlogo.cn") == true) {
                AvatarUrlHelper.getInstance()
                val resultUrl = AvatarUrlHelper.buildUrl(data.uid.toString())
                Glide.with(requireContext()).load(AppHelper.appendM2Suffix(resultUrl)).centerCrop()
                    .into(avatarHost)
            } else {
                Glide.with(requireContext()).load(data.lmAvatar).centerCrop()
                    .into(avatarHost)
            }
        }
    }

    /**
     * Status 0 keeps the link. Status 2 shows the message and resets only when chat_type is 1. Any
     * other non-zero status shows the message and resets, with resetToIdle for chat_type 0 and
     * resetWaiting otherwise. A failed request takes the same reset without a toast.
     */
    fun checkChannelStatus() {
        val client = ApiClient(0)
        val fetchChannel = lmChannel
        val call = client.service.getVoiceConnected(fetchChannel)
        call.subscribeOn(IoScheduler.io)
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(object : BaseObserver<Any?>() {
                override fun onStart() {
                }

                override fun onSuccess(data: Any?) {
                    val resp = data as JsonObject
                    val activity = hostActivity
                    if (activity == null || activity.isFinishing) {
                        return
                    }
                    val entity: VoiceConnectedEntity
                    try {
                        entity = VoiceConnectedParser.parseVoiceConnected(
                            resp.toString()
                        )
                    } catch (e: JSONException) {
                        throw RuntimeException(e)
                    }
                    if (entity.status == 2) {
                        LiveRoomManager.showToast(entity.msg)
                        if (currentUser!!.chat_type == 1) {
                            resetWaiting()
                        }
                    } else if (entity.status != 0) {
                        LiveRoomManager.showToast(entity.msg)
                        if (currentUser!!.chat_type == 0) {
                            resetToIdle()
                        } else {
                            resetWaiting()
                        }
                    }
                }

                override fun onFailure(e: ApiException) {
                    val activity = hostActivity
                    if (activity == null || activity.isFinishing) {
                        return
                    }
                    if (currentUser!!.chat_type == 0) {
                        resetToIdle()
                    } else {
                        resetWaiting()
                    }
                }
            })
    }

    /**
     * Drops back to role 2 and state 0, hides the call panel, cancels timers and reports reason 1.
     * resetWaiting does the same but leaves the call panel as it is.
     */
    fun resetToIdle() {
        liveState = 0
        chatManager!!.switchRole(2)
        layoutCallPanel.visibility = View.GONE
        LiveRoomManager.showToast(hostActivity!!.getString(R.string.tips_leave_channel))
        cancelTimers()
        sendUnconnected(1)
    }

    fun resetWaiting() {
        liveState = 0
        chatManager!!.switchRole(2)
        LiveRoomManager.showToast(hostActivity!!.getString(R.string.tips_leave_channel))
        cancelTimers()
        sendUnconnected(1)
    }

    /**
     * duration is reset to 0 before the timers stop, so callers that need the old value must read
     * it first, as exitLive does. Cancelling an already cancelled Timer has no effect.
     */
    fun cancelTimers() {
        duration = 0
        if (durationTimer != null) {
            durationTimer!!.cancel()
        }
        if (connectTimer != null) {
            connectTimer!!.cancel()
        }
        if (liveTimer != null) {
            liveTimer!!.cancel()
        }
    }

    /**
     * Shows the waiting card with lmAvatar rather than an avatar for uid. Status 0 reads
     * no_speaker and hides the wave; status 1 shows the formatted duration and starts the wave
     * animation. When uid is this user, the call button is disabled, a status line shows, and the
     * cancel button appears only while speaking. Otherwise showChatPrice restores the call button.
     */
    fun updateWaitingCard(uid: Int, status: Int) {
        val activity = hostActivity
        if (activity == null || activity.isFinishing) {
            return
        }
        layoutWaitingCard.visibility = View.VISIBLE
        Glide.with(hostActivity!!).load(
            lmAvatar
        ).error(R.drawable.ic_def_user)
            .into(avatarNext)
        ivCancelWait.visibility = View.GONE
        tvWaitingTitle.text = if (status == 0) hostActivity!!.getString(R.string.no_speaker) else AppHelper.formatDuration(
            duration
        )
        ivWaveAnim.setVisibility(if (status == 0) View.GONE else View.VISIBLE)
        ivWaveAnim.setImageResource(R.drawable.mic_wave_anim)
        if (status == 0) {
            tvWaitingHint.visibility = View.INVISIBLE
        } else {
            // The cast needs mic_wave_anim to be an AnimationDrawable resource.
            micAnimation = ivWaveAnim.getDrawable() as AnimationDrawable
            if (!micAnimation!!.isRunning()) {
                micAnimation!!.start()
            }
        }
        ivCancelWait.setOnClickListener(LiveChannelClickListener(this, 3))

        if (uid == currentUser!!.uid) {
            tvCallBtn.setEnabled(false)
            layoutGiveTime.visibility = View.GONE
            ivCancelWait.visibility = if (status != 0) View.VISIBLE else View.GONE
            tvCallStatus.visibility = View.VISIBLE
            tvCallBtn.setBackgroundResource(R.drawable.btn_gray_live)
            tvCallStatus.text = if (status == 0) hostActivity!!.getString(
                R.string.live_call_other
            ) else hostActivity!!.getString(R.string.live_chat_ing)
        } else {
            this.showChatPrice()
        }
    }

    /**
     * Re-enables the call button and fills the give-time row with the per-minute price and minute
     * count from currentUser.
     */
    @SuppressLint("StringFormatMatches")
    fun showChatPrice() {
        tvCallBtn.setEnabled(true)
        layoutGiveTime.visibility = View.VISIBLE
        tvCallStatus.visibility = View.GONE
        tvCallBtn.text = hostActivity!!.getString(R.string.live_waiting_call)
        tvCallBtn.setBackgroundResource(R.drawable.btn_live_call)
        tvGiveTime.text = String.format(
            hostActivity!!.getString(R.string.tips_price_min), currentUser!!.chat_short_price
        )
        tvChatMin2.text = String.format(
            hostActivity!!
                .getString(R.string.live_chat_min_2), currentUser!!.chat_short_min
        )
    }

    /**
     * Sets duration, then replaces any ticking timer with one that posts BenefitsCloseTask code 0
     * to the main thread at once and then every 1000 ms.
     */
    fun startDurationTimer(duration: Int) {
        this.duration = duration
        if (durationTimer != null) {
            durationTimer!!.cancel()
        }
        durationTimer = Timer()
        durationTimer!!.schedule(object : TimerTask() {
            @SuppressLint("StringFormatMatches")
            override fun run() {
                runOnMain(BenefitsCloseTask(this@LiveChannelFragment, 0))
            }
        }, 0L, 1000L)
    }

    /**
     * Tags an outgoing message with this user's consumption image and fan level (only when above
     * 0). Patrol users get identifier 3, the value this class shows as police in its banners.
     */
    fun attachUserInfo(data: LiveMsgEntity) {
        if (currentUser == null) {
            return
        }
        val userInfo = LiveUserInfo()
        if (!TextUtils.isEmpty(currentUser!!.allConsumptionImg)) {
            userInfo.lvImageUrl = currentUser!!.allConsumptionImg!!
        }
        if (currentUser!!.user_consumption_level > 0) {
            userInfo.fanLevel = currentUser!!.user_consumption_level
        }
        data.userInfo = userInfo
        if (currentUser != null && currentUser!!.is_patrol == 1) {
            data.identifier = 3
        }
    }

    /**
     * Sends a type 7 message with this user's uid, then tears down locally through onStopChat.
     * Nothing happens before currentUser is loaded.
     */
    fun hangUp() {
        if (currentUser == null) {
            return
        }
        val data = LiveMsgEntity()
        data.type = 7
        data.uid = currentUser!!.uid!!
        chatManager!!.sendMessage(data)
        onStopChat()
    }

    /**
     * Adds a viewer to viewerList and to the adapter's list unless LiveViewerEntity equality finds
     * it already, then inserts at the end and scrolls there. E.g. with 4 viewers listed, the new
     * one lands at position 4.
     */
    fun addViewer(data: LiveMsgEntity) {
        val viewerEntity = LiveViewerEntity()
        viewerEntity.uid = data.uid
        viewerEntity.avatar = data.avatar
        viewerEntity.isPolice = data.identifier == 3
        if (!viewerList.contains(viewerEntity)) {
            viewerList.add(viewerEntity)
            val adapter = viewerAdapter
            val items = adapter.viewers
            if (!items.contains(viewerEntity)) {
                items.add(viewerEntity)
                adapter.notifyItemInserted(adapter.getItemCount() - 1)
                val position = adapter.getItemCount() - 1
                adapter.recyclerView.scrollToPosition(position)
            }
        }
    }

    /**
     * Vibrates for 1000 ms when the device can and hands the vibrator to TaskRunnable after 1000
     * ms. It shows the free minutes from liveLMFreeTime and marks the channel in
     * live_show_give_time, so TimerHandler skips its own notice there. After 5000 ms it posts
     * UiRunnable code 4 to the UI thread and cancels its own timer.
     */
    @SuppressLint("StringFormatMatches")
    fun showFreeTimeNotice(data: LiveMsgEntity) {
        val activity = hostActivity
        if (activity != null && !activity.isFinishing) {
            val vibrator =
                hostActivity!!.getSystemService("vibrator") as Vibrator?
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(1000L)
            }
            Handler().postDelayed(TaskRunnable(1, this, vibrator), 1000L)
        }

        tvRemaining.visibility = View.GONE
        tvFreeTimeNotice.visibility = View.VISIBLE
        tvFreeTimeNotice.text = String.format(
            hostActivity!!
                .getString(R.string.tips_free_give),
            data.liveLMFreeTime
        )
        tvFreeTimeNotice.setOnClickListener(LiveChannelActionListener(this, 3))
        val entity = livePreEntity
        if (entity != null) {
            val channel = entity.channel
            SpUtils.getInstance("live_show_give_time").putBoolean(channel, true)
        }
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                val activity1 = hostActivity
                if (activity1 != null && !activity1.isFinishing) {
                    hostActivity!!.runOnUiThread(UiRunnable(this@LiveChannelFragment, 4))
                }
                timer.cancel()
            }
        }, 5000L)
    }

    /**
     * Removes the viewer by a probe entity holding only the uid, so removal relies on
     * LiveViewerEntity equality for that uid. If the linked user left, it hangs up, reports reason
     * 5 and exits; if this account left, it exits.
     */
    fun onMemberRemoved(userId: Int) {
        val viewerEntity = LiveViewerEntity()
        viewerEntity.uid = userId
        viewerList.remove(viewerEntity)
        viewerAdapter.viewers.remove(viewerEntity)
        viewerAdapter.notifyDataSetChanged()
        if (userId == lmId) {
            unconnectedReason = 5
            hangUp()
            if (!lmChannel.isEmpty()) {
                val client = ApiClient(0)
                val fetchChannel = lmChannel
                val call = client.service.unconnected2(fetchChannel, UnconnectedBody2(5))
                call.subscribeOn(IoScheduler.io)
                    .observeOn(MainThreadScheduler.mainThread())
                    .subscribe(EmptyJsonCallback())
            }
            exitLive("connect_lost")
            return
        }
        if (userId == SessionCache.getUserAccountInfo().uid) {
            exitLive("connect_lost")
        }
    }

    /**
     * Clears isOnMic. When on the mic it resets audio, returns to state 0 and role 2, and reports
     * unconnectedReason; a failed role switch shows a no-voice dialog. Either answer refreshes
     * welfare for chat_type 0 and may offer the follow dialog. It always stops the duration and
     * connect timers, hides the panel or card, and resets lmId.
     */
    fun onStopChat() {
        MyApplication.isOnMic = false
        if (liveState == 2) {
            val hint = hostActivity!!.getString(R.string.tips_connect_lost)
            LiveRoomManager.showToast(hint)
            restoreAudio()

            liveState = 0
            if (chatManager!!.switchRole(2) < 0) {
                val activity = hostActivity!!
                val noVoice = activity.getString(R.string.tips_live_novoice)
                val confirm = hostActivity!!.getString(R.string.confirm)
                val listener = FragmentDialogListener(this, 0)
                if (!activity.isFinishing()) {
                    val builder = MessageDialog.Builder(activity)
                    builder.cancelable = false
                    builder.title = ""
                    builder.setContent(noVoice)
                    builder.positiveText = confirm
                    builder.positiveListener = listener
                    builder.options = null
                    builder.create().show()
                }
            }
            tvCallBtn.setEnabled(true)
            tvCallBtn.setVisibility(View.VISIBLE)
            val client = ApiClient(0)
            val fetchChannel = lmChannel
            val call = client.service.unconnected2(fetchChannel, UnconnectedBody2(unconnectedReason))
            call.subscribeOn(IoScheduler.io)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(object : BaseObserver<Any?>() {
                    override fun onStart() {
                    }

                    override fun onSuccess(data: Any?) {
                        val resp = data as JsonObject
                        val activity = hostActivity
                        if (activity == null || activity.isFinishing) {
                            return
                        }
                        if (currentUser!!.chat_type == 0) {
                            fetchWelfare(true)
                        }
                        // duration is read when the answer arrives; 300 or more opens the follow
                        // and rating dialog.
                        if (duration >= 300) {
                            showFollowDialog(this@LiveChannelFragment)
                        }
                        cancelTimers()
                        duration = 0
                    }

                    override fun onFailure(e: ApiException) {
                        val activity = hostActivity
                        if (activity == null || activity.isFinishing) {
                            return
                        }
                        if (currentUser!!.chat_type == 0) {
                            fetchWelfare(true)
                        }
                        if (duration >= 300) {
                            showFollowDialog(this@LiveChannelFragment)
                        }
                        cancelTimers()
                        duration = 0
                    }
                })
        }
        if (durationTimer != null) {
            durationTimer!!.cancel()
        }
        if (connectTimer != null) {
            connectTimer!!.cancel()
        }
        // chat_type 0 hides the call panel, while other types hide the waiting card.
        if (currentUser!!.chat_type == 0) {
            layoutCallPanel.visibility = View.GONE
        } else {
            layoutWaitingCard.visibility = View.GONE
        }
        if (this.micAnimation != null) {
            micAnimation!!.stop()
            micAnimation!!.selectDrawable(0)
        }
        layoutRoomHeader.visibility = View.GONE
        lmId = 0
    }

    fun exitLive(text: String?) {
        // duration is captured first because cancelTimers on the next line resets it to 0.
        val linkedDuration = duration
        cancelTimers()
        val resp = currentUser
        // Users with chat_type 1 act only if they are queued. The linked user hangs up when on the
        // mic or else reports the disconnect; a queued user who is not linked sends link status 2.
        // Other users hang up only if a link was running.
        if (resp != null && resp.chat_type == 1) {
            if (isInQueue(currentUser!!.uid!!)) {
                if (lmId == currentUser!!.uid) {
                    if (liveState == 2) {
                        hangUp()
                    } else {
                        if (!TextUtils.isEmpty(lmChannel)) {
                            sendUnconnected(unconnectedReason)
                        }
                    }
                } else {
                    updateChannelRole(2)
                }
            }
        } else if (linkedDuration > 0) {
            hangUp()
        }
        val entity = livePreEntity
        if (entity != null && entity.channel != null) {
            val client = ApiClient(0)
            val fetchChannel = livePreEntity!!.channel
            val call = client.service.exitlive(fetchChannel, LiveOutBody(text))
            call.subscribeOn(IoScheduler.io)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(object : BaseObserver<Any?>() {
                    override fun onStart() {
                        val activity = hostActivity
                        if (activity == null || activity.isFinishing) {
                            return
                        }
                        showLoading()
                    }

                    override fun onSuccess(data: Any?) {
                        val result = data as JsonObject
                        dismissLoading()
                        val activity = hostActivity
                        if (activity == null || activity.isFinishing) {
                            return
                        }
                        finishLive()
                    }

                    override fun onFailure(e: ApiException) {
                        dismissLoading()
                        val activity = hostActivity
                        if (activity == null || activity.isFinishing) {
                            return
                        }
                        finishLive()
                    }
                })
            // The room flags are cleared right after the exit request is sent; finishLive waits
            // for its answer, success or failure.
            MyApplication.isInLive = false
            SessionCache.clearLiveCache()
            if (micAnimation != null) {
                micAnimation!!.stop()
                micAnimation!!.selectDrawable(0)
            }
            if (userInfoDialog != null && userInfoDialog!!.isShowing()) {
                userInfoDialog!!.dismiss()
            }
            return
        }
        MyApplication.isInLive = false
        finishLive()
    }

    /**
     * Calls finishAndRemoveTask, ignoring any exception. The Agora log upload and the plain finish
     * run only when livePreEntity is set.
     */
    fun finishLive() {
        val activity = hostActivity
        if (activity != null && !activity.isFinishing) {
            try {
                hostActivity!!.finishAndRemoveTask()
            } catch (e: Exception) {
            }
            val entity = livePreEntity ?: return
            AgoraLogUploader.appendLog(entity.channel)
            hostActivity!!.finish()
        }
    }

    /**
     * With no running link and not following, it shows the custom exit dialog, built once and
     * reused. Otherwise it shows a message dialog whose title is live_exit_room when a link runs
     * and this user is chat_type 0 or the linked user.
     */
    fun showExitDialog() {
        val isFollow = viewedUser?.isFollow ?: false

        if (duration <= 0 && isFollow != true) {
            val activity = hostActivity
            if (activity != null && !activity.isFinishing) {
                if (exitDialog == null) {
                    exitDialog = Dialog(
                        hostActivity!!,
                        android.R.style.Theme_Translucent_NoTitleBar
                    )
                    val attrs = exitDialog!!.getWindow()!!.getAttributes()
                    attrs.width = WindowManager.LayoutParams.MATCH_PARENT
                    attrs.height = WindowManager.LayoutParams.MATCH_PARENT
                    attrs.x = 0
                    attrs.y = 0
                    attrs.gravity = Gravity.CENTER
                    attrs.dimAmount = 0.7f
                    exitDialog!!.getWindow()!!.setAttributes(attrs)
                    exitDialog!!.getWindow()!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    exitDialog!!.setContentView(R.layout.dialog_live_exit)
                    exitDialog!!.setCanceledOnTouchOutside(false)
                    exitDialog!!.setOnDismissListener(LiveRoomDismissListener(this))
                    exitTitle = exitDialog!!.findViewById(R.id.tvTitle)
                    exitClose = exitDialog!!.findViewById(R.id.ivCloseExit)
                    exitCancel = exitDialog!!.findViewById(R.id.tvCancel)
                }
                exitTitle!!.setOnClickListener(LiveChannelDialogClickListener(this, 0))
                exitCancel!!.setOnClickListener(LiveChannelClickListener(this, 0))
                exitClose!!.setOnClickListener(LiveChannelActionClickListener(this, 0))
                val activity1 = hostActivity
                if (activity1 != null && !activity1.isFinishing() && !exitDialog!!.isShowing()) {
                    exitDialog!!.show()
                }
            }
        } else {
            val sb = StringBuilder()
            val closeTitle = hostActivity!!.getString(R.string.live_close_title)
            val closeHint = hostActivity!!.getString(R.string.live_close_hint)
            val title = if (duration > 0 && (currentUser!!.chat_type == 0 || lmId == currentUser!!.uid)
            ) {
                hostActivity!!.getString(R.string.live_exit_room)
            } else {
                closeTitle
            }
            sb.append(hostActivity!!.getString(R.string.live_insurance_hint))
            val context = hostActivity
            // Without any context, the room closes at once instead of showing a dialog.
            if ((context ?: getContext()) == null) {
                exitLive("doClose_context_is_null")
            } else {
                DialogUtils.showMessageWithAction(
                    hostActivity,
                    "",
                    sb.toString(),
                    title,
                    LiveCloseDialogListener(this),
                    closeHint,
                    LiveChannelAction(this)
                )
            }
        }
    }

    /**
     * Builds a new GiftQueueManager when there is none, or when its container has no context or
     * its currentView is null. Only an attached container gets stagger timings, animations and the
     * transition. Handler messages 1 and 2 are then sent, the second after 1000 ms.
     */
    fun initGiftController() {
        val controller = giftController
        if (controller == null || controller.container.getContext() == null || giftController!!.currentView == null
        ) {
            val newController = GiftQueueManager(layoutGiftAnim)
            giftController = newController

            val container = newController.container
            if (container.getContext() != null) {
                val transition = newController.layoutTransition
                transition.setStagger(0, 100L)
                transition.setStagger(1, 100L)

                try {
                    // Exceptions from setupAnimations are swallowed, so the transition is still
                    // installed.
                    newController.setupAnimations()
                } catch (e: Exception) {
                }

                container.setLayoutTransition(transition)
                val handler = newController.handler
                handler.sendEmptyMessage(1)
                handler.sendEmptyMessageDelayed(2, 1000L)
            }
        }
    }

    /**
     * Adds the gift line to chat, directly or after a nickname lookup for the target uid through
     * GiftListUpdater, then queues a GiftQueueItem on the controller. Any exception is printed and
     * the gift is skipped.
     */
    fun showGiftAnimation(data: LiveMsgEntity) {
        if (data.gift != null) {
            val activity = hostActivity
            if (activity != null && !activity.isFinishing) {
                try {
                    if (AppHelper.isRemarkEnabled() && !this.isTargetCurrentUser(data)) {
                        LogUtil.d(logTag, "送礼1")
                        LitePal.where("useId = ?", "" + data.targetUid)
                            .findAsync(MarkNickName::class.java)
                            .listen(GiftListUpdater(8, this, data))
                    } else {
                        messageAdapter.addMessage(data, isAtBottom(rvMessages))
                    }
                    svgaView.setVisibility(View.VISIBLE)

                    val giftEntity = LiveGiftBean()
                    giftEntity.svgUrl = data.gift!!.svgUrl
                    giftEntity.giftUrl = data.gift!!.giftUrl
                    giftEntity.giftCount = data.gift!!.giftCnt
                    initGiftController()
                    giftController!!.svgaView = svgaView

                    val item = buildGiftQueueItem(data, giftEntity)
                    val controller = giftController!!
                    // The queue is appended while holding the controller's monitor.
                    synchronized(controller) {
                        controller.queue.offer(item)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Adds the viewer, bumps the count and posts a welcome chat line: a fixed police name for
     * identifier 3, or otherwise the name, through a nickname lookup when remarks apply. It also
     * shows the fan level when above 0 and queues the name banner.
     */
    fun onViewerEnter(data: LiveMsgEntity) {
        val activity = hostActivity
        if (activity == null || activity.isFinishing) {
            return
        }
        addViewer(data)
        viewerCount++
        tvViewerCount.setText(
            String.format(
                hostActivity!!.getString(R.string
                    .live_viewer_format), viewerCount
            )
        )
        val message = LiveMsgEntity()
        message.userInfo = data.userInfo
        message.identifier = data.identifier
        message.text = String.format(
            hostActivity!!.getString(R.string.tips_live_welfare),
            data.name + "\uD83D\uDC4F"
        )
        if (data.identifier == 3) {
            message.text = String.format(
                hostActivity!!.getString(R.string.tips_live_welfare),
                hostActivity!!.getString(R.string.live_police_user_name) + "\uD83D\uDC4F"
            )
        } else {
            if (AppHelper.isRemarkEnabled() && isNotSelf(data)) {
                LitePal.where("useId = ?", "" + data.uid).findAsync(MarkNickName::class.java)
                    .listen(DispatchingCallback(15, this, message))
            } else {
                messageAdapter.addMessage(message, isAtBottom(rvMessages))
            }
        }
        if (this.messageListener != null) {
            this.messageListener!!.onMessage(data)
        }
        val tv = fanLevelView
        if (tv != null && data.userInfo != null && data.userInfo!!.fanLevel > 0 && data.identifier != 3) {
            tv.setVisibility(View.VISIBLE)
            tv.setText(data.userInfo!!.fanLevel.toString())
        }
        showNextMessage(data)
    }

    fun showNextMessage(data: LiveMsgEntity?) {
        if (data == null) {
            return
        }
        val isBusy = this.isMessageShowing
        val queue = this.messageQueue
        // A banner is already playing, so this one waits in messageQueue.
        if (isBusy) {
            queue.addLast(data)
            return
        }
        this.isMessageShowing = true
        // Police messages use tvPolice alone; others use the name banner with an 8-character name
        // and the level image.
        if (data.identifier == 3) {
            tvPolice!!.setVisibility(View.VISIBLE)
            tvNameBanner.setVisibility(View.GONE)
        } else {
            tvPolice!!.setVisibility(View.GONE)
            tvNameBanner.setVisibility(View.VISIBLE)
            tvNameBanner.setText(
                Html.fromHtml(
                    String.format(
                        hostActivity!!
                            .getString(R.string.tips_live_welfare), ellipsize(8, data.name)
                    )
                )
            )
            if (AppHelper.isRemarkEnabled() && isNotSelf(data)) {
                LitePal.where("useId = ?", "" + data.uid).findAsync(MarkNickName::class.java)
                    .listen(NickNameQueryCallback(this))
            }
            if (data.userInfo != null && !TextUtils.isEmpty(data.userInfo!!.lvImageUrl)) {
                ivLevel.setVisibility(View.VISIBLE)
                val activity = hostActivity
                if (activity != null && !activity.isFinishing() && !hostActivity!!.isDestroyed) {
                    Glide.with(hostActivity!!).load(
                        data.userInfo!!.lvImageUrl
                    ).dontAnimate()
                        .into(
                            ivLevel
                        )
                }
            } else {
                ivLevel.setVisibility(View.GONE)
            }
        }
        // The animated view is the police label or layoutBottom; layoutBottom is hidden first and
        // slid in from one width off-screen.
        if (data.identifier == 3) {
            val view = tvPolice
            if (view != null) {
                animateSlideIn(view, queue)
            }
        } else {
            val view = layoutBottom
            if (view != null) {
                view.setVisibility(View.GONE)
                animateSlideIn(view, queue)
            }
        }
    }

    /**
     * Builds the user card from viewedUser on the first call only; later calls just show it again.
     * Nickname, avatar and follower count are therefore not refreshed, while followUser updates
     * the follow button directly.
     */
    @SuppressLint("StringFormatMatches")
    fun showUserInfoDialog(source: String?) {
        val activity = hostActivity
        if (activity != null && !activity.isFinishing) {
            if (viewedUser == null) {
                return
            }
            if (userInfoDialog == null) {
                val dialog = Dialog(hostActivity!!, android.R.style.Theme_Translucent_NoTitleBar)
                userInfoDialog = dialog
                val attrs = dialog.getWindow()!!.getAttributes()
                attrs.width = WindowManager.LayoutParams.MATCH_PARENT
                attrs.height = WindowManager.LayoutParams.MATCH_PARENT
                attrs.x = 0
                attrs.y = 0
                attrs.gravity = Gravity.CENTER
                attrs.dimAmount = 0.7f
                dialog.getWindow()!!.setAttributes(attrs)
                dialog.getWindow()!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                dialog.setContentView(R.layout.dialog_live_user_info)
                dialog.setCanceledOnTouchOutside(false)
                dialog.findViewById<TextView>(R.id.tvNickname).text = viewedUser!!.nickname
                val ivUserHead = dialog.findViewById<MyCircleImageView>(R.id.ivUserHead)
                Glide.with(requireContext()).load(viewedUser!!.avatar).centerCrop()
                    .into(ivUserHead)
                val tvFollowerCount = dialog.findViewById<TextView>(R.id.tvFollowerCount)
                tvFollowHint = dialog.findViewById(R.id.tvFollowHint)
                btnFollow = dialog.findViewById(R.id.btnFollow)
                tvFollowerCount.text = String.format(
                    hostActivity!!.getString(R.string.live_follower_count),
                    viewedUser!!.followerCnt
                )
                if (true == viewedUser!!.isFollow) {
                    tvFollowHint!!.visibility = View.GONE
                    btnFollow!!.text = hostActivity!!.getString(R.string.live_followed)
                    btnFollow!!.setBackgroundResource(R.drawable.btn_jiaohu_make)
                    btnFollow!!.setTextColor(ContextColorCompat.getColor(hostActivity!!, R.color.c_8aec0f))
                } else {
                    tvFollowHint!!.visibility = View.VISIBLE
                    btnFollow!!.text = hostActivity!!.getString(R.string.live_follow)
                    btnFollow!!.setBackgroundResource(R.drawable.btn_follow)
                    btnFollow!!.setTextColor(ContextColorCompat.getColor(hostActivity!!, R.color.live_follow_text))
                }
                btnFollow!!.setOnClickListener(LiveChannelClickListener(this, 5))
                dialog.findViewById<View>(R.id.ivClose)
                    .setOnClickListener(MultiActionClickListener2(7, this, source))
                dialog.setOnKeyListener(LiveDialogKeyListener(this, source))
            }
            if (!userInfoDialog!!.isShowing()) {
                userInfoDialog!!.show()
            }
        }
    }

    /**
     * Slides the view in from one measured width to the left over 1200 ms, then hands the view and
     * queue to FadeOutAnimatorListener.
     */
    fun animateSlideIn(view: View, queue: LinkedList<LiveMsgEntity>) {
        view.measure(0, 0)
        val width = view.getMeasuredWidth().toFloat()

        val anim = ObjectAnimator.ofFloat(view, "translationX", -width, 0F)
        anim.setInterpolator(DecelerateInterpolator())
        anim.setDuration(1200L)
        anim.start()
        view.setAlpha(1.0f)
        anim.addListener(FadeOutAnimatorListener(this, view, queue))
    }

    /**
     * Request 1 with RESULT_OK (-1) either sends the typed text through filterMsg or keeps it as a
     * draft in lastText. Request 2 reloads the room when idle or refreshes the connect delay,
     * request 3 refreshes the delay, request 5 with RESULT_OK sends a chosen gift, and request 7
     * refreshes the recharge status.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == -1) {
            if (data != null) {
                val isSend = data.getBooleanExtra("isSend", false)
                val content = data.getStringExtra("content")
                if (isSend) {
                    if (isSending) {
                        return
                    }
                    val client = ApiClient(0)
                    val filterBody = FilterMsgBody(content, livePreEntity!!.channel, "text")
                    client.service.filterMsg(filterBody)
                        .subscribeOn(IoScheduler.io)
                        .observeOn(MainThreadScheduler.mainThread())
                        .subscribe(LiveFilterCallback(this))
                } else {
                    lastText = content
                }
            }
        } else if (requestCode == 2) {
            if (liveState == 0) {
                loadLiveInfo(false)
            } else {
                fetchConnectTime()
            }
        } else if (requestCode == 3) {
            fetchConnectTime()
        } else if (requestCode == 5) {
            if (resultCode == -1 && data != null) {
                val giftBean = data.getSerializableExtra("liveGiftBean") as LiveGiftBean?
                if (giftBean != null && chatManager != null) {
                    val entity = LiveMsgEntity()
                    entity.type = 16
                    val gift = LiveMsgEntity.Gift()
                    gift.giftCnt = giftBean.giftCount
                    gift.svgUrl = giftBean.svgUrl
                    gift.giftUrl = giftBean.giftUrl
                    // A gift is sent only with both URLs present and a non-zero count.
                    if (!TextUtils.isEmpty(gift.giftUrl) && !TextUtils.isEmpty(gift.svgUrl)
                        && gift.giftCnt != 0
                    ) {
                        entity.gift = gift
                        entity.avatar = currentUser!!.avatar
                        if (!TextUtils.isEmpty(currentUser!!.nickname)) {
                            entity.name = currentUser!!.nickname
                        } else {
                            entity.name = "" + SessionCache.getUserAccountInfo().uid
                        }
                        // The sender's own account uid goes in targetUid. The message is sent over
                        // RTM and also posted locally through DispatchRunnable code 26.
                        entity.targetUid = SessionCache.getUserAccountInfo().uid
                        attachUserInfo(entity)
                        chatManager!!.sendMessage(entity)
                        runOnMain(DispatchRunnable(26, this, entity))
                    }
                }
            }
        } else if (requestCode == 7) {
            fetchRechargeStatus()
        }
    }

    /**
     * requestCode picks which onActivityResult branch runs when the wallet returns.
     */
    fun openWallet(requestCode: Int) {
        val intent = Intent()
        intent.setClass(hostActivity!!, WalletActivity::class.java)
        startActivityForResult(intent, requestCode)
    }

    /**
     * Leaves the RTC channel, cancels timers, clears the gift handler, posts live_gift_close_live,
     * releases the RTM channel and resets its logs, all inside one try block. The user-question
     * page opens afterwards, outside that block.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            MyApplication.isInLive = false
            val manager = chatManager
            if (manager != null) {
                manager.leaveChannel()
            }
            cancelTimers()
            val controller = giftController
            if (controller != null) {
                val handler: Handler? = controller.handler
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null)
                }
                giftController = null
            }
            EventBus.post("live_gift_close_live", "live_gift_close_live")
            val channel = RtmManager.getInstance().channel
            if (channel != null) {
                channel.release()
            }
            RtmManager.getInstance().configureLogs()
            // A minimized room (action_live_min) also clears the saved channel keys and posts
            // action_close.
            if ("action_live_min" == SessionCache.getAction()) {
                SessionCache.setAction("")
                SpUtils.getDefault().putString("channel", "")
                SpUtils.getDefault().putString("currentChannel", "")
                EventBus.post("action_min", "action_close")
            }
        } catch (_: Exception) {
        }
        // Opens the app-scheme userquestion URI once, then clears the flag.
        if (showUserQuestion == true) {
            showUserQuestion = false
            AppHelper.openUri(
                hostActivity,
                getResources().getString(R.string.scheme) + "://userquestion?intent={}"
            )
        }
    }

    fun isTargetCurrentUser(data: LiveMsgEntity): Boolean {
        return currentUser != null && data.targetUid == currentUser!!.uid
    }

    /**
     * Always posts, even on the main thread, so the task runs after the current call returns.
     */
    fun runOnMain(task: Runnable) {
        mainHandler.post(task)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val debugFlag: Int = 0

        /**
         * Shows the follow and rating dialog for viewedUser. The dialog is shown before its views
         * are looked up, and FLAG_NOT_FOCUSABLE stops it from taking input focus. The follow tip
         * is hidden when already following; RatingTextUpdater updates tvRating and tvForward as
         * the rating changes.
         */
        @JvmStatic
        fun showFollowDialog(fragment: LiveChannelFragment) {
            val activity = fragment.hostActivity!!
            val avatarUrl = fragment.viewedUser!!.avatar
            val isFollow: Boolean = fragment.viewedUser!!.isFollow!!
            val uid: Int = fragment.viewedUser!!.uid!!
            val listener = FragmentDialogListener(fragment, 1)
            if (!activity.isFinishing()) {
                val dialog = Dialog(
                    activity,
                    R.style.dialog_style5
                )
                val view: View =
                    LayoutInflater.from(activity).inflate(R.layout.dialog_live_pk_follow_snoop, null)
                dialog.setContentView(view)
                val window = dialog.getWindow()
                window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val window1 = dialog.getWindow()
                window1?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                dialog.setCancelable(false)

                if (!dialog.isShowing()) {
                    dialog.show()
                }
                val ivUserAvatar = dialog.findViewById<MyCircleImageView>(R.id.ivUserAvatar)
                val tvFollowTips = dialog.findViewById<TextView>(R.id.tvFollowTips)
                val tvRating = dialog.findViewById<TextView>(R.id.tvRating)
                val ratingView =
                    dialog.findViewById<ColoredRatingBar>(R.id.ratingView)
                val tvForward: View = dialog.findViewById<TextView>(R.id.tvForward)
                Glide.with(activity.getApplicationContext())
                    .load(avatarUrl)
                    .into(ivUserAvatar)
                if (isFollow) {
                    tvFollowTips.setVisibility(View.GONE)
                }
                tvForward.setOnClickListener(DialogClickListener(ratingView, listener, dialog, 0))
                if (ratingView != null) {
                    ratingView.onRatingBarChangeListener = (
                        RatingTextUpdater(tvForward, activity, tvRating)
                    )
                }

                tvFollowTips.setOnClickListener(RequestClickListener(uid, tvFollowTips, activity))
            }
        }

        /**
         * Returns "" for null or empty text and cuts longer text to maxLength characters plus
         * "...". E.g. maxLength 8 and "Alexandria1" give "Alexandr...".
         */
        @JvmStatic
        fun ellipsize(maxLength: Int, text: String?): String? {
            if (TextUtils.isEmpty(text)) {
                return ""
            }
            if (text!!.length > maxLength) {
                return text.substring(0, maxLength) + "..."
            }
            return text
        }

        /**
         * The user uid is the message's targetUid, while nickname and avatar are the message's own
         * name and avatar; level fields are copied only when userInfo exists.
         */
        @JvmStatic
        fun buildGiftQueueItem(data: LiveMsgEntity, giftEntity: LiveGiftBean): GiftQueueItem {
            val item = GiftQueueItem()
            item.gift = giftEntity
            val user = LiveUserResp()
            user.uid = data.targetUid
            user.nickname = data.name
            user.avatar = data.avatar
            if (data.userInfo != null) {
                user.user_consumption_level = data.userInfo!!.fanLevel
                user.allConsumptionImg = data.userInfo!!.lvImageUrl
            }
            item.user = user
            return item
        }

        /**
         * A null message counts as not self, so callers still run the nickname lookup for it.
         */
        @JvmStatic
        fun isNotSelf(data: LiveMsgEntity?): Boolean {
            if (data == null) {
                return true
            }
            val uid = data.uid
            val userAccountInfo = SessionCache.getUserAccountInfo()
            return uid != userAccountInfo.uid
        }

        /**
         * True when the list cannot scroll further down, which includes an empty or short list.
         */
        @JvmStatic
        fun isAtBottom(view: RecyclerView): Boolean {
            return !view.canScrollVertically(1)
        }
    }


    /**
     * Subscriber for sendUnconnected; none of its callbacks change fragment state.
     */
    class JsonResultCallback : BaseObserver<Any>() {
        override fun onFailure(e: ApiException) {
        }

        override fun onStart() {
        }

        override fun onSuccess(jsonElement: Any) {
            val jsonObject = jsonElement as JsonObject
        }
    }

    /**
     * After the slide-in, fades the entry banner out over 500 ms. FadeEndListener then clears
     * isEnterBannerShowing and shows the next queued entry, or hides the banner when the queue is
     * empty.
     */
    inner class FadeOutListener : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {

        }

        override fun onAnimationEnd(animator: Animator) {
            val fadeAnimator = ObjectAnimator.ofFloat(layoutEnterBanner, "alpha", 1f, 0f).apply {
                interpolator = LinearInterpolator()
                duration = 500
            }
            fadeAnimator.start()
            fadeAnimator.addListener(FadeEndListener())
        }

        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationRepeat(animator: Animator) {
        }

        inner class FadeEndListener : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                // The flag must be cleared before showEnterBanner runs, or the dequeued entry
                // would be queued again.
                isEnterBannerShowing = false
                if (enterQueue.isNotEmpty()) {
                    val i = enterQueue.removeFirst()
                    showEnterBanner(i)
                } else {
                    layoutEnterBanner.visibility = View.GONE
                }
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {

          }

        }
    }
}
