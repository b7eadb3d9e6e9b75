package com.sollenix.salvia

import android.app.Application
import android.content.Context
import app.api.ApiClient
import app.chat.AccidUpdateListener
import app.chat.AppMarkEventHandler
import app.chat.AskEventLogger
import app.chat.CalendarEventCreator
import app.chat.CalendarEventHandler
import app.chat.ChatEventLogger
import app.chat.FlutterRouteHandler
import app.chat.MessageObserver
import app.chat.NetSeaLoginCallback
import app.chat.NimLoginCallback
import app.chat.NimLoginListener
import app.chat.PageEventLogger
import app.chat.UserEventHandler
import app.chat.UserInfoEvent
import app.rtm.RtmManager
import app.rx.IoScheduler
import app.ui.Toaster
import bridge.BoostHost
import com.appsflyer.AppsFlyerLib
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.netease.nimlib.i.n_2
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.sollenix.salvia.entity.VoiceRequireBean
import com.sollenix.salvia.entity.attachment.CustomAttachParser
import io.agora.rtm.RtmClient
import mainthread.MainThreadScheduler
import org.litepal.LitePal

/** The application named in the manifest: the app-wide state its callers read, and the start-up they leave to it. */
class MyApplication : Application() {
    @JvmField var appKey: String? = null
    /** The official account's accid (the Messages tab's first row). */
    @JvmField var token: String? = null
    @JvmField var tarotCouponId: String? = null
    @JvmField var tarotAccid: String? = null
    @JvmField var serviceImId: String? = null
    @JvmField var pendingMessage: String? = null
    @JvmField var isReportEnabled = false
    @JvmField var isRequesting = false
    @JvmField var isStatusChecked = false
    /** The voice call being placed (VoiceActivity). */
    @JvmField var voiceRequest: VoiceRequireBean? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
        registerActivityLifecycleCallbacks(app.manager.ActivityStack.instance)
        // in-window toasts need the resumed activity
        registerActivityLifecycleCallbacks(Toaster.lifecycleCallbacks)
        // Firebase from the options in res/values/firebase.xml (the merged manifest's init provider is not used)
        FirebaseApp.initializeApp(this)
        LitePal.initialize(this)
        // IM: custom messages are read back through the app's own parser
        NIMClient.init(this, null)
        NIMClient.getService(MsgService::class.java).registerCustomAttachmentParser(CustomAttachParser())
        // incoming messages: the in-app notice, silent purchase and first-recharge events
        NIMClient.getService(MsgServiceObserve::class.java).observeReceiveMessage(MessageObserver(this, 0), true)
        // RTM: the signalling client (logged in by the base activities once the user is)
        RtmManager.getInstance()
        // AppsFlyer: a deferred deep link is kept for the home screen's next start
        AppsFlyerLib.getInstance().subscribeForDeepLink(n_2(0))
        BoostHost.Holder.INSTANCE.setup(this, FlutterRouteHandler())
        registerFlutterEvents()
    }

    /** Logs in to NIM after fetching the service account's accid ([NimLoginListener]). */
    fun loginNim() {
        ApiClient(0).service.initServiceChat(0)
            .subscribeOn(IoScheduler.io)
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(NimLoginListener(this))
    }

    /** The accounts the home screen offers: NIM login, and the official account's accid ([token]). */
    fun fetchHomeData() {
        loginNim()
        ApiClient(0).service.getChatAccount()
            .subscribeOn(IoScheduler.io)
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(AccidUpdateListener(this))
    }

    /** The Flutter pages' events, each key to the handler that answers it. */
    private fun registerFlutterEvents() {
        val boost = BoostHost.Holder.INSTANCE
        val analytics = FirebaseAnalytics.getInstance(this)
        listOf("ask_tovivo_click", "personal_home_recharge_show", "ask_del_click", "calendar_open_click")
            .forEachIndexed { type, key -> boost.addEventListener(key, AskEventLogger(analytics, type)) }
        listOf("ask_tovivo_show", "ask_del_confirm", "personal_home_call_click", "calendar_quit_click")
            .forEachIndexed { type, key -> boost.addEventListener(key, PageEventLogger(analytics, type)) }
        listOf("question_tochat_show", "call_del_click", "personal_home_chat_click", "calendar_success")
            .forEachIndexed { type, key -> boost.addEventListener(key, ChatEventLogger(analytics, type)) }
        listOf("question_tochat_click", "call_del_confirm", "Question_tochat")
            .forEachIndexed { type, key -> boost.addEventListener(key, CalendarEventCreator(analytics, type)) }
        listOf("personal_home_show", "send_ask", "calendar_popup_show")
            .forEachIndexed { type, key -> boost.addEventListener(key, CalendarEventHandler(analytics, type + 1)) }
        // an answered question's reminders: added to the calendar, and removed once the answer is read
        boost.addEventListener("calendarEvent", CalendarEventCreator(this, 3))
        boost.addEventListener("listenAnswerEvent", CalendarEventHandler(this, 4))
        boost.addEventListener("add_to_wishlist", ChatEventLogger(this, 4))
        boost.addEventListener("remove_user", UserEventHandler(0))
        boost.addEventListener("askStoreEvaluation", UserEventHandler(1))
        boost.addEventListener("userInfo", UserInfoEvent())
        boost.addEventListener("appMarkEvent", AppMarkEventHandler())
    }

    companion object {
        private lateinit var instance: MyApplication

        @JvmField var isInBackground = false
        @JvmField var isLoginInProgress = false
        @JvmField var isOnMic = false
        @JvmField var isInLive = false
        @JvmField var isNotifyEnabled = true

        @JvmStatic fun getInstance(): MyApplication = instance

        @JvmStatic fun getContext(): Context = instance.applicationContext

        /** The RTM client of [RtmManager] (null when it could not be created). */
        @JvmStatic fun getRtmClient(): RtmClient? = RtmManager.getInstance().client

        @JvmStatic fun loginNim(app: MyApplication, info: LoginInfo) {
            NIMClient.getService(AuthService::class.java).login(info).setCallback(NimLoginCallback(app))
        }

        /** Fetches the user's NIM account from the server, then logs in with it ([NetSeaLoginCallback]). */
        @JvmStatic fun fetchUserData(app: MyApplication) {
            ApiClient(0).service.getMsgCenterToken()
                .subscribeOn(IoScheduler.io)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(NetSeaLoginCallback(app))
        }
    }
}
