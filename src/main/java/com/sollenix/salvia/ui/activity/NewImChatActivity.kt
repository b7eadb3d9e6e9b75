/*
 * Shows a one-to-one chat session built on the NIM SDK. onCreate resolves the peer id from extras,
 * a notification payload or a URI query, and sets up the views and listeners. It registers SDK
 * observers for incoming messages and message status, then loads the first history page. History
 * arrives through historyCallback in pages of 20, and locally built messages are queued in
 * pendingMessages and drained by flushPendingMessages. updateCountdown spends a per-chat message
 * allowance, and checkRechargeTip may then insert a local recharge tip once per day.
 */
package com.sollenix.salvia.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.PopupWindow

import app.adapter.ChatMessageAdapter
import app.api.ApiClient
import app.databinding.ChatBinding
import app.event.EventBus
import app.util.AppHelper
import app.util.AudioPlayer
import app.util.PushMessageHelper
import app.util.KeyboardHelper
import app.util.KeyboardVisibilityListener
import app.util.LayoutState
import app.util.MessageSendCallback
import app.util.SessionCache
import app.util.SpUtils
import app.util.StatusBarHelper
import app.util.VoiceRecordController
import app.util.WeakHandler
import com.google.firebase.analytics.FirebaseAnalytics
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.NIMMessage
import com.sollenix.salvia.R
import com.sollenix.salvia.api.resp.NeteaseUserResp
import com.sollenix.salvia.entity.NewImChatBean
import com.sollenix.salvia.ui.widget.chat.NewImChatVoiceView

import java.io.File
import java.net.URLDecoder
import java.util.LinkedList
import java.util.TimeZone

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class NewImChatActivity : BaseAppcompatActivity() {

    lateinit var binding: ChatBinding
    /**
     * Peer account for every P2P call here: history anchors, image sends, tip messages, and the
     * filter that flushPendingMessages applies to queued messages.
     */
    @JvmField
    var sessionId: String? = null
    /**
     * Read from the "isService" extra in onCreate. It switches header and panel visibility, sets
     * the adapter's isGroupChat, hides two buttons and triggers initServiceChat(1).
     */
    var isService = false

    /** 从推荐入口进入 */
    var isRecommend = false

    var audioPlayer: AudioPlayer? = null

    var remoteUser: NeteaseUserResp? = null

    /**
     * These four fields drive updateCountdown. isUnlimited skips counting, remainingCount drops by
     * one per call, price is formatted into the chat17 text, and isFreeChat picks between the
     * chat18 and chat16 texts.
     */
    var isFreeChat = false
    var price = 0
    var isUnlimited = false
    var remainingCount = 0

    var messageAdapter: ChatMessageAdapter? = null
    var voiceView: NewImChatVoiceView? = null

    var audioHelper: VoiceRecordController? = null

    var mainHandler: MainThreadHandler? = null
    /**
     * Created in onCreate and drained completely by each flushPendingMessages call;
     * checkRechargeTip adds its tip message here.
     */
    var pendingMessages: LinkedList<IMMessage>? = null

    /**
     * Both observers are assigned in onCreate and read again in onDestroy to unregister them.
     */
    lateinit var receiveObserver: NewImChatHistoryObserver
    lateinit var statusObserver: NewImChatMessageUpdateObserver

    var hasChatEntity = false
    var isBlocked = false
    var isMoreLoading = false
    /**
     * Chooses the historyCallback branch: append-and-scroll while true, prepend afterwards. It is
     * cleared by a non-empty first page or by any failure, so an empty first page leaves it true.
     */
    var firstLoad = true
    var isTipShown = false

    var popupWindow: PopupWindow? = null
    /**
     * Text of the recharge tip; while it is null or empty, checkRechargeTip returns without
     * inserting anything.
     */
    var rechargeTip: String? = null
    var source = "imchat"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBarColor(this, R.color.colorWhite)
        window.navigationBarColor = androidx.core.content.ContextCompat.getColor(this, R.color.imTextWhite)

        binding = ChatBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Intent 数据
        sessionId = intent.getStringExtra("sessionId")
        // =======================================
        //  处理通知点击：解析 JSON 提取 sessionId
        // =======================================
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_SESSION_CONTENT")) {
            // The payload is parsed as a JSON array and only its first object is read; an empty
            // array or a missing key keeps the extra's value.
            val jsonStr = intent.getStringExtra("com.netease.nim.EXTRA.NOTIFY_SESSION_CONTENT")

            if (!jsonStr.isNullOrEmpty()) {
                val jsonArray = JSONArray(jsonStr)
                if (jsonArray.length() > 0) {
                    val obj = jsonArray.getJSONObject(0)

                    if (obj.has("sessionId")) {
                        sessionId = obj.optString("sessionId")
                    }
                }
            }
        }
        // ============================================================
        //  处理 URL 参数: ?intent=JSON
        // ============================================================
        val uri = intent.data

        val intentJson = uri?.getQueryParameter("intent")

        if (intentJson != null && sessionId == null) {
            // intentJson is already decoded by getQueryParameter
            val root = try { JSONObject(intentJson) } catch (e: JSONException) { JSONObject() }

            // accid
            if (root.optString("accid").length > 0) {
                sessionId = root.optString("accid")
            }

            // 或 contactId
            if (root.optString("contactId").length > 0) {
                sessionId = root.optString("contactId")
            }
        }

        // 来源：r 参数；缺省为 imchat
        if (intent.hasExtra("r")) {
            // With r = "push" the source becomes "push...imchat".
            source = intent.getStringExtra("r") + "..." + source
        }
        isService = intent.getBooleanExtra("isService", false)
        isRecommend = intent.getBooleanExtra("isRecommend", false)
        mainHandler = MainThreadHandler(this)
        audioPlayer = AudioPlayer.instance
        // Service mode shows the more button and bottom panel; every other chat hides the header
        // instead.
        if (isService) {
            binding.popupWindow.visibility = View.GONE
            binding.cancelIcon.visibility = View.GONE
            binding.moreButton.visibility = View.VISIBLE
            binding.bottomPanel.visibility = View.VISIBLE
        } else {
            binding.header.visibility = View.GONE
        }

        // 推荐：隐藏部分控件
        if (isRecommend) {
            binding.moreButton.visibility = View.GONE
            binding.closeButton.visibility = View.GONE
            binding.cancelIcon.visibility = View.GONE
            binding.attachButton.visibility = View.GONE
            binding.recordContainer.visibility = View.GONE
        }

        var apiClient = ApiClient()

        val id = sessionId
        // User info is only requested when an id was resolved. The request runs on the IO
        // scheduler and its result is delivered to ImUserInfoCallback on the main thread.
        if (id != null) {
            apiClient.service.getImUserInfo(id, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ImUserInfoCallback(this))
        }

        binding.popupWindow.isSelected = true
        // === 适配器 ===
        messageAdapter = ChatMessageAdapter(this)
        messageAdapter?.isGroupChat = isService
        // The adapter's isLoadingMore flag mirrors the recommend entry rather than a paging state.
        messageAdapter?.isLoadingMore = isRecommend
        binding.messageList.setAdapter(messageAdapter)
        binding.messageList.setOverScrollMode(View.OVER_SCROLL_NEVER)

        messageAdapter?.voiceListener = VoiceMessageClickListener(this)


        if (isService) {

            binding.attachButton.visibility = View.GONE
            binding.closeButton.visibility = View.GONE
            ApiClient().service.initServiceChat(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(JsonResponseCallback())


        }

        binding.messageList.addOnScrollListener(ImChatScrollStateListener(this))


        binding.inputBox.addTextChangedListener(EmojiTextWatcher(this))


        // One LayoutState is shared by the global-layout listeners on the content root and on the
        // input box; its listener is set to ChatInputSwitchCallback below.
        val layoutState = LayoutState()

        val content = window.decorView.findViewById<View>(android.R.id.content)
        content.viewTreeObserver.addOnGlobalLayoutListener(
            KeyboardVisibilityListener(
                content,
                layoutState
            )
        )


        val inputBox = binding.inputBox
        inputBox.viewTreeObserver.addOnGlobalLayoutListener(
            KeyboardVisibilityListener(inputBox, layoutState)
        )

        layoutState.listener = ChatInputSwitchCallback(this)

        binding.inputBox.addTextChangedListener(ChatInputTextWatcher(this))


        // Each listener class is built with this activity and an index, and the same class is
        // attached to several views with different indexes.
        binding.inputBox.setOnClickListener(ImChatActionListener(this, 0))

        binding.imageButton.setOnClickListener(ChatMorePopupClickListener(this, 1))
        binding.sendButton.setOnClickListener(NewImChatClickListener(this, 1))
        binding.backButton.setOnClickListener(ChatMenuClickListener(this, 1))
        binding.messageContainer.setOnClickListener(ImChatClickListener(this, 1))

        binding.bottomPanel.setOnClickListener(ImChatActionListener(this, 2))
        binding.voiceContainer.setOnClickListener(ChatMorePopupClickListener(this, 2))
        binding.popupWindow.setOnClickListener(NewImChatClickListener(this, 2))


        binding.cancelText.setOnTouchListener(VoiceRecordTouchListener(this))

        binding.messageList.addOnScrollListener(ImChatScrollListener(this))


        binding.headerIcon.setOnClickListener(ImChatClickListener(this, 2))


        binding.attachButton.setOnClickListener(ChatMorePopupClickListener(this, 0))
        binding.nicknameText.setOnClickListener(NewImChatClickListener(this, 0))

        binding.cancelIcon.setOnClickListener(ChatMenuClickListener(this, 0))
        binding.closeButton.setOnClickListener(ImChatClickListener(this, 0))
        binding.titleText.setOnClickListener(ImChatActionListener(this, 1))

        binding.emoticonPicker.show(EmojiInputListener(this))


        // The queue is created before the observers are registered (true); onDestroy unregisters
        // the same instances with false.
        pendingMessages = LinkedList<IMMessage>()
        receiveObserver = NewImChatHistoryObserver(this)
        NIMClient.getService(MsgServiceObserve::class.java).observeReceiveMessage(receiveObserver, true)
        statusObserver = NewImChatMessageUpdateObserver(this)
        NIMClient.getService(MsgServiceObserve::class.java).observeMsgStatus(statusObserver, true)

        // 加载历史消息
        loadHistory(null)
    }


    /**
     * Does nothing until remoteUser has been set. The chat info for that uid is delivered to
     * ChatSendNumberCallback on the main thread.
     */
    fun loadUserInfo() {
        val user = remoteUser
        if (user != null) {
            val uid = user.uid
            ApiClient().service.getChatInfo(uid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ChatSendNumberCallback(this))
        }
    }


    /**
     * Sends a P2P image only when both the session id and the path are non-empty; otherwise it
     * silently does nothing. The push payload is applied before sending, and the send result goes
     * through MessageSendCallback to the two actions built above.
     */
    fun sendImage(path: String) {
        val id = sessionId
        val onSuccess = ImSendMessageAction(this)
        val onFailed = ImUnreadCountAction(this)
        if (!id.isNullOrEmpty() && path.isNotEmpty()) {
            val file = File(path)
            val message = MessageBuilder.createImageMessage(id, SessionTypeEnum.P2P, file, file.name)
            PushMessageHelper.applyPushPayload(message!!)
            NIMClient.getService(MsgService::class.java).sendMessage(message, false)
                .setCallback(MessageSendCallback(onSuccess, message, onFailed))
        }
    }


    /**
     * Unlimited chats never decrement and always run onFinish. With a zero or negative count the
     * record container is hidden and onFinish is not called. Otherwise one unit is spent, the text
     * updated, onFinish run, and the zero state applied. Example: remainingCount 1 becomes 0,
     * onFinish runs, the container hides, the text switches to chat21 (plus the chat17 price text
     * when not free), and checkRechargeTip may then insert its tip.
     */
    fun updateCountdown(onFinish: () -> Any?) {
        if (isUnlimited) {

            // 无限：永远显示，不需要倒计时
            binding.recordContainer.visibility = View.VISIBLE
            onFinish()
            return
        }


        if (remainingCount <= 0) {
            binding.recordContainer.visibility = View.GONE
            return
        }
        // 处理消耗
        remainingCount -= 1
        if (isFreeChat) {

            binding.nicknameText.visibility = View.GONE
            val textList = getResources().getString(R.string.chat18)
            binding.voiceText.text = String.format(textList, remainingCount)
        } else {
            binding.nicknameText.visibility = View.VISIBLE
            val textList = getResources().getString(R.string.chat16)
            val m1 = String.format(textList, remainingCount)
            val textGift = getResources().getString(R.string.chat17)
            val m2 = String.format(textGift, price)
            binding.voiceText.text = m1 + m2
        }


        onFinish()

        // 到 0 的表现
        if (remainingCount <= 0) {
            binding.recordContainer.visibility = View.GONE
            if (isFreeChat) {
                binding.nicknameText.visibility = View.GONE
                binding.voiceText.text = this.getString(R.string.chat21)
            } else {
                binding.nicknameText.visibility = View.VISIBLE
                val m1 = this.getString(R.string.chat21)
                val textGift = getResources().getString(R.string.chat17)
                val m2 = String.format(textGift, price)
                binding.voiceText.text = m1 + m2
            }
        } else {
            binding.recordContainer.visibility = View.VISIBLE
        }

        // 次数用完时插入充值提示
        checkRechargeTip()
    }


    companion object Launcher {
        const val REQUEST_CODE = 0

        /**
         * Adds FLAG_ACTIVITY_NEW_TASK so it can be started from a non-activity context;
         * startServiceChat does not add the flag.
         */
        fun start(context: Context, sessionId: String?, r: String) {
            var intent = Intent()
            intent.setClass(context, NewImChatActivity::class.java)
            intent.putExtra("sessionId", sessionId)
            intent.putExtra("r", r)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        fun startServiceChat(context: Context, sessionId: String, r: String) {
            var intent = Intent()
            intent.setClass(context, NewImChatActivity::class.java)
            intent.putExtra("sessionId", sessionId)
            intent.putExtra("isService", true)
            intent.putExtra("r", r)
            context.startActivity(intent)
        }
    }


    /**
     * Holds the activity weakly and does nothing once it has been collected. For what == 1,
     * tipView is made visible; it must be assigned before such a message is handled.
     */
    class MainThreadHandler(act: NewImChatActivity) :
        WeakHandler<NewImChatActivity>(act, Looper.getMainLooper()) {
        lateinit var tipView: View

        override fun handleMessage(msg: Message) {
            val act = reference.get()
            if (act != null) {
                if (msg.what == 1) {
                    tipView.setVisibility(View.VISIBLE)
                }
            }
        }
    }

    /**
     * Unregisters both SDK observers and pauses and releases the player's inner player before
     * clearing it. It also destroys any recorder and posts a refresh event for the chat message
     * data.
     */
    override fun onDestroy() {
        super.onDestroy()
        var msgServiceObserve = NIMClient.getService(MsgServiceObserve::class.java)
        msgServiceObserve.observeReceiveMessage(receiveObserver, false)
        msgServiceObserve.observeMsgStatus(statusObserver, false)
        var player: AudioPlayer? = audioPlayer
        if (player != null) {
            if (player.player != null) {
                player.player!!.pause()
            }
            if (player.player != null) {
                player.player!!.release()
            }
            player.player = null
        }
        var audioHelperRef = audioHelper
        if (audioHelperRef != null) {
            val recorder = audioHelperRef.recorder
            recorder?.destroyAudioRecorder()
        }
        EventBus.post("chat_message_data", "refresh_chat_message_data")
    }

    /**
     * An active recording is ended with finishRecording(true) whenever the activity leaves the
     * foreground.
     */
    override fun onPause() {
        super.onPause()
        if (audioHelper != null && audioHelper!!.recorder != null) {
            audioHelper!!.finishRecording(true)
        }
    }

    /**
     * With no bean, the anchor is an empty message stamped with the current time; otherwise the
     * bean's message anchors the next page. Each request asks for 20 messages.
     */
    fun loadHistory(loadMore: NewImChatBean?) {

        val anchor = loadMore?.message ?: MessageBuilder.createEmptyMessage(sessionId, SessionTypeEnum.P2P, System.currentTimeMillis())

        NIMClient.getService(MsgService::class.java)
            .pullMessageHistory(anchor, 20, false, false)
            .setCallback(historyCallback)
    }

    /**
     * For res [c, b, a], the first load appends the reversed page as [a, b, c]. A later page [z,
     * y, x] is inserted one by one at index 0, giving [x, y, z, a, b, c], so both branches keep
     * the same order.
     */
    val historyCallback = object : RequestCallback<MutableList<IMMessage>> {
        override fun onSuccess(res: MutableList<IMMessage>?) {
            if (res != null && res.isNotEmpty()) {
                if (firstLoad) {
                    // 首次加载，直接显示并滚动到底部
                    for (msg in res.reversed()) {
                        val item = NewImChatBean(msg)
                        messageAdapter?.messages?.add(item)
                    }
                    messageAdapter?.notifyDataSetChanged()
                    scrollToBottom()
                    firstLoad = false

                    //如果是接收消息
                    if (messageAdapter?.messages.isNullOrEmpty().not()) {
                        val firstReceived = messageAdapter?.messages?.firstOrNull { it.isReceivedMessage() }
                        if (firstReceived != null) {

                            var lastData = messageAdapter?.messages?.last { it.isReceivedMessage() }

                            if (lastData != null) {
                                NIMClient.getService(MsgService::class.java).clearUnreadCount(lastData?.message?.fromAccount, SessionTypeEnum.P2P)
                                NIMClient.getService(MsgService::class.java).sendMessageReceipt(sessionId, lastData?.message)

                            }

                        }
                    }

                } else {
                    // 加载更多，插入到头部
                    for (msg in res) {
                        val item = NewImChatBean(msg)
                        messageAdapter?.messages?.add(0, item)
                    }
                    messageAdapter?.notifyItemRangeInserted(0, res.size)
                }
            }
        }

        // A failure only ends the first-load state, so the next successful page is prepended
        // rather than appended.
        override fun onFailed(code: Int) {

            firstLoad = false
        }

        override fun onException(e: Throwable?) {
            firstLoad = false
        }
    }

    fun hideKeyboard() {
        KeyboardHelper.hideKeyboard(this, binding.inputBox)
    }

    fun scrollToBottom() {
        messageAdapter?.messages?.let {
            val pos = it.size - 1
            binding.messageList.scrollToPosition(pos)
        }
    }

    /**
     * Queued messages are appended only when their session id equals sessionId. Others are dropped
     * by the clear at the end of the pass, which also empties the queue and ends the loop. The
     * refresh, scroll and read receipt run only if something was inserted.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun flushPendingMessages() {
        var inserted = false
        while (pendingMessages?.size != 0) {
            pendingMessages?.forEach { q ->
                Log.i("=====s======", "=====q======" + q.getMsgType())
                Log.i("=====s======", "=====q======" + q.getContent())

                if (q.getSessionId() == sessionId) {
                    messageAdapter?.messages?.add(NewImChatBean(q))
                    inserted = true
                }
            }
            if (inserted) {
                messageAdapter?.notifyDataSetChanged()
                scrollToBottom()

                //如果是接收消息
                if (messageAdapter?.messages.isNullOrEmpty().not()) {
                    val firstReceived = messageAdapter?.messages?.firstOrNull { it.isReceivedMessage() }
                    if (firstReceived != null) {

                        var lastData = messageAdapter?.messages?.last { it.isReceivedMessage() }

                        if (lastData != null) {
                            NIMClient.getService(MsgService::class.java).clearUnreadCount(lastData?.message?.fromAccount, SessionTypeEnum.P2P)
                            NIMClient.getService(MsgService::class.java).sendMessageReceipt(sessionId, lastData?.message)

                        }

                    }
                }

            }
            pendingMessages?.clear()
        }
    }

    fun checkRechargeTip() {

        val rt = rechargeTip
        // Every gate must pass before the tip appears: no messages remain, a tip text exists,
        // SessionCache.isFirstCharge() is true, remoteUser is set with a uid other than 10001, and
        // no tip has been shown yet today.
        if (remainingCount != 0 || rt.isNullOrEmpty()) return
        if (!SessionCache.isFirstCharge()) return // 未首充不显示
        val user = remoteUser
        if (user == null || user.uid == 10001) return

        val remindKeySuffix = "chatRemindMillis"
        // The key is the current uid plus "chatRemindMillis". The default of -1 stands for never
        // shown, and isSameDay is evaluated in the device's default time zone.
        val lastMillis = SpUtils.getInstance("chat").getLong(SessionCache.getUid() + remindKeySuffix, -1L)
        val now = System.currentTimeMillis()
        val tzDefault = TimeZone.getDefault()
        val shownToday = AppHelper.isSameDay(lastMillis, now, tzDefault)
        if (shownToday) return
        FirebaseAnalytics.getInstance(this).logEvent("chat0_recharge_show", null)
        // The timestamp is stored before the tip is built, so it is not shown again the same day.
        SpUtils.getInstance("chat").putLong2(System.currentTimeMillis(), SessionCache.getUid() + remindKeySuffix)

        // The tip is built locally and only queued into the adapter; it is never passed to
        // sendMessage here. It is marked checked and successful, and its config disables unread
        // counting.
        val msg: NIMMessage = MessageBuilder.createTipMessage(sessionId, SessionTypeEnum.P2P)

        msg.content = rechargeTip
        msg.isChecked = true
        msg.status = MsgStatusEnum.success
        val config = CustomMessageConfig()
        config.enableUnreadCount = false
        msg.config = config

        pendingMessages?.add(msg)

        flushPendingMessages()
    }

    override fun getLayoutId() {
        finish()
    }


}
