package com.sollenix.salvia

import android.app.Application
import android.content.Context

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
