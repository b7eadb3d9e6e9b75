// Left out of the build: the parts of ActionRunnable.kt (first commit) that reach only library internals
// (R8-renamed classes and members that no served artifact holds) and that no app code selects. Kept here as
// they stood, out of the compile (src/main/compile-excludes.txt); README "Left out" names them.
// ---- first commit lines 10-29
import app.events.AppActivator
import app.events.AutoLogger
import app.graph2.GraphBaseException
import app.graph2.GraphServiceException
import app.guard.SafeCallGuard
import app.link.ActivationState
import app.link.AppLinkManager
import app.link.LinkScheduler
import app.link.PostDelayedAction
import app.ondevice.OnDeviceTracker
import app.room.InterceptingDatabase
import app.room.InterceptorProgram
import app.sdk.AppSettings
import app.sdk.FeatureGate
import app.sdk.GatekeeperManager
import app.sdk.SdkUtils
import app.sdk.SettingsManager
import app.source.PlaybackSource
import app.source.SourceLoadData
import app.sqlite.SqlQuery
// ---- first commit lines 31-35
import com.appsflyer.internal.AFb1tSDK
import com.facebook.FacebookRequestError
import com.facebook.login.LoginClient
import com.facebook.login.NativeAppLoginMethodHandler
import com.netease.nimlib.sdk.auth.LoginInfo
// ---- first commit lines 66-245
            0 -> {
                // Case 0 expects first to be a Pair of the window index (Int) and a
                // PlaybackSource.PeriodId. Both parts are cast without checks, so any other shape
                // throws ClassCastException. The load data may be null and is passed on unchanged
                // to onUpstreamDiscarded.
                val listener = fourth as androidx.media3.exoplayer.n_2.a_2
                val eventParameters = first as Pair<*, *>
                val loadData = second as SourceLoadData?
                val eventListener = listener.`this$0`.h
                val windowIndex = eventParameters.first as Int
                val periodId = eventParameters.second as PlaybackSource.PeriodId
                eventListener.onUpstreamDiscarded(windowIndex, periodId, loadData)
            }
            2 -> {
                val database = fourth as InterceptingDatabase
                val query = first as SqlQuery
                val program = second as InterceptorProgram?
                query.sql()
                program!!
                // fails unconditionally once the arguments have been checked
                throw NullPointerException()
            }
            /**
             * Case 3 hands the three values to AFb1tSDK.a, and any of them may be null.
             */
            3 -> AFb1tSDK.a(fourth as AFb1tSDK?, first as Context?, second as Intent?)
            4 -> {
                // Case 4: settings stays null unless the entry under settingsKey holds text that
                // parses as a JSON object. A malformed string is caught and only leaves cachedJson
                // null, so the update-message check further down is skipped rather than failing.
                var settings: AppSettings? = null
                val context = fourth as Context
                val settingsKey = first as String
                val applicationId = second as String
                val preferences: SharedPreferences =
                    context.getSharedPreferences("com.facebook.internal.preferences.APP_SETTINGS", 0)
                val cachedSettings: String? = preferences.getString(settingsKey, null)
                if (!SdkUtils.isNullOrEmpty(cachedSettings)) {
                    if (cachedSettings == null) {
                        throw IllegalStateException("Required value was null.")
                    }
                    var cachedJson: JSONObject?
                    try {
                        cachedJson = JSONObject(cachedSettings)
                    } catch (e: JSONException) {
                        cachedJson = null
                    }
                    if (cachedJson != null) {
                        settings = SettingsManager.parse(applicationId, cachedJson)
                    }
                }
                // After the cached copy is read, the default settings JSON is parsed for
                // applicationId and written over the same key. The next read of settingsKey
                // therefore finds the defaults, not the earlier cached text.
                val settingsJson: JSONObject = SettingsManager.defaultSettings()
                SettingsManager.parse(applicationId, settingsJson)
                preferences.edit().putString(settingsKey, settingsJson.toString()).apply()
                if (settings != null) {
                    val updateMessage = settings.updateMessage
                    // The flag is set before logging and is checked first, so the message is
                    // logged at most once while the flag stays true. A null or empty message
                    // leaves the flag unset.
                    if (!SettingsManager.updateMessageLogged && updateMessage != null && updateMessage.length > 0) {
                        SettingsManager.updateMessageLogged = true
                        Log.w(SettingsManager.TAG, updateMessage)
                    }
                }
                // The default gatekeepers are stored in their own preferences file under a key
                // that ends in the application id, then parsed for that id. Each application id
                // therefore gets a separate entry.
                val gatekeepers: JSONObject = GatekeeperManager.defaultGatekeepers()
                val sdkContext = com.facebook.c_2.a()
                val gatekeepersKey = String.format("com.facebook.internal.APP_GATEKEEPERS.%s", applicationId)
                sdkContext.getSharedPreferences("com.facebook.internal.preferences.APP_GATEKEEPERS", 0).edit()
                    .putString(gatekeepersKey, gatekeepers.toString()).apply()
                GatekeeperManager.parse(applicationId, gatekeepers)
                val appContext = com.facebook.c_2.a()
                val appId = com.facebook.c_2.b()
                // The whole activation block runs only when com.facebook.k_2.c() is true. If the
                // context is not an Application, only the warning in the else branch is logged,
                // and nothing below is scheduled.
                if (com.facebook.k_2.c()) {
                    if (appContext is Application) {
                        val application: Application = appContext
                        if (!com.facebook.c_2.h()) {
                            // This is a precondition: GraphBaseException is thrown before any
                            // executor or scheduling work when com.facebook.c_2.h() is false.
                            throw GraphBaseException("The Facebook sdk must be initialized before calling activateApp")
                        }
                        // If activation has not started, the executor is created when missing and
                        // then takes PostDelayedAction(0). If it is still null after setup,
                        // IllegalStateException is thrown instead.
                        if (!ActivationState.started) {
                            if (AppLinkManager.executor() == null) {
                                AppLinkManager.ExecutorSetup.createExecutor()
                            }
                            val executor = AppLinkManager.executor()
                            if (executor == null) {
                                throw IllegalStateException("Required value was null.")
                            }
                            executor.execute(PostDelayedAction(0))
                        }
                        // Each guarded step first checks that SafeCallGuard has not disabled its
                        // class and passes any Throwable to SafeCallGuard.handle. A failure in one
                        // step therefore does not stop the steps after it. schedule runs only
                        // while the scheduled flag is false.
                        if (!SafeCallGuard.isDisabled(LinkScheduler::class.java)) {
                            try {
                                if (!LinkScheduler.scheduled.get()) {
                                    LinkScheduler.schedule()
                                }
                            } catch (e: Throwable) {
                                SafeCallGuard.handle(LinkScheduler::class.java, e)
                            }
                        }
                        if (!SafeCallGuard.isDisabled(com.facebook.c_2::class.java)) {
                            try {
                                val applicationContext = application.applicationContext
                                if (applicationContext != null) {
                                    // App events are posted unless the killswitch gatekeeper is
                                    // true. The false default means a missing gatekeeper still
                                    // lets them run.
                                    if (!GatekeeperManager.getBoolean("app_events_killswitch", com.facebook.c_2.b(), false)) {
                                        com.facebook.c_2.c()
                                            .execute(androidx.appcompat.app.l_2(13, applicationContext, appId))
                                    }
                                    // Attribution tracking starts only when all three hold: the
                                    // feature gate is on, the tracker is enabled, and the guard
                                    // has not disabled OnDeviceTracker.
                                    if (FeatureGate.isEnabled(FeatureGate.Feature.OnDeviceEventProcessing) &&
                                        OnDeviceTracker.isEnabled() &&
                                        !SafeCallGuard.isDisabled(OnDeviceTracker::class.java)
                                    ) {
                                        try {
                                            val trackingContext = com.facebook.c_2.a()
                                            com.facebook.c_2.c().execute(
                                                TaskRunnable(
                                                    trackingContext,
                                                    6,
                                                    "com.facebook.sdk.attributionTracking",
                                                    appId
                                                )
                                            )
                                        } catch (e: Throwable) {
                                            SafeCallGuard.handle(OnDeviceTracker::class.java, e)
                                        }
                                    }
                                }
                            } catch (e: Throwable) {
                                SafeCallGuard.handle(com.facebook.c_2::class.java, e)
                            }
                        }
                        // activate runs after the guarded steps, whether or not they failed,
                        // because their errors were caught above.
                        AppActivator.activate(application, appId)
                    } else {
                        Log.w(
                            AutoLogger.TAG,
                            "Automatic logging of basic events will not happen, because FacebookSdk.getApplicationContext() returns object that is not instance of android.app.Application. Make sure you call FacebookSdk.sdkInitialize() from Application class and pass application context."
                        )
                    }
                }
                // The status becomes SUCCESS only if the cache holds an entry for applicationId
                // after the parsing above; otherwise it is ERROR. Listeners are notified in both
                // cases.
                SettingsManager.status.set(
                    if (SettingsManager.cache.containsKey(applicationId)) SettingsManager.Status.SUCCESS
                    else SettingsManager.Status.ERROR
                )
                SettingsManager.notifyListeners()
            }
            5 -> {
                val handler = fourth as NativeAppLoginMethodHandler
                val request = first as LoginClient.Request
                val extras = second as Bundle
                // Case 5 runs i and then p on the extras. GraphServiceException is checked first
                // and reports the request error's fields. Any other GraphBaseException reports
                // only its message, with null for the other two values.
                try {
                    handler.i(extras, request)
                    handler.p(extras, request)
                } catch (e: GraphServiceException) {
                    val requestError: FacebookRequestError = e.requestError
                    handler.o(request, requestError.d, requestError.a(), requestError.b_3.toString())
                } catch (e: GraphBaseException) {
                    handler.o(request, null, e.message, null)
                }
            }
            /**
             * Case 6 passes all three values, any of which may be null, to a_2.a.
             */
            6 -> com.netease.nimlib.push.a_2.a(
                fourth as com.netease.nimlib.push.a_2?,
                first as LoginInfo?,
                second as com.netease.nimlib.push.a.c.b?
            )
