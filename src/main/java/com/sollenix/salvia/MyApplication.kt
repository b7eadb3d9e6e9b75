package com.sollenix.salvia

import android.app.Application
import android.content.Context
import app.chat.AskEventLogger
import app.chat.ChatEventLogger
import app.chat.PageEventLogger
import bridge.BoostHost
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.sollenix.salvia.entity.attachment.CustomAttachParser
import org.litepal.LitePal

/** The application named in the manifest: the app-wide state its callers read, and the start-up they leave to it. */
class MyApplication : Application() {
    @JvmField var appKey: String? = null
    @JvmField var token: String? = null
    @JvmField var tarotCouponId: String? = null
    @JvmField var tarotAccid: String? = null
    @JvmField var serviceImId: String? = null
    @JvmField var pendingMessage: String? = null
    @JvmField var pendingAction: String? = null
    @JvmField var isReportEnabled = false
    @JvmField var isRequesting = false
    @JvmField var isStatusChecked = false

    override fun onCreate() {
        super.onCreate()
        instance = this
        registerActivityLifecycleCallbacks(app.manager.ActivityStack.instance)
        // Firebase from the options in res/values/firebase.xml (the merged manifest's init provider is not used)
        FirebaseApp.initializeApp(this)
        LitePal.initialize(this)
        // IM: custom messages are read back through the app's own parser
        NIMClient.init(this, null)
        NIMClient.getService(MsgService::class.java).registerCustomAttachmentParser(CustomAttachParser())
        registerFlutterEvents()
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
        boost.addEventListener("add_to_wishlist", ChatEventLogger(this, 4))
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
    }
}
