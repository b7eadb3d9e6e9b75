package config

/**
 * App-wide switches. The server status ones are set by AppHelper.refreshStatusFlags; the others
 * keep the values given here.
 */
object AppConfig {
    @JvmField var statusEnabled = false
    @JvmField var liveEnabled = false
    @JvmField var cardEnabled = false
    @JvmField var signEnabled = false
    @JvmField var facebookEnabled = false
    @JvmField var quickAskEnabled = false
    @JvmField var userInfoEnabled = false
    @JvmField var rtmEventEnabled = false

    @JvmField var isProduction = true
    @JvmField var isDebug = false
    @JvmField var isHidden = false
    @JvmField var isListenerBusiness = false
    @JvmField var requirePerfectInfo = false
    @JvmField var disablePostFilter = false
    @JvmField var disabled = false
    @JvmField var enabled = true
    @JvmField var firstJoinGuideEnabled = true
    @JvmField var questionEnabled = true
    @JvmField var divineEnabled = true
    @JvmField var multiPayChannels = true
    @JvmField var bannerEnabled = true
    @JvmField var showBackground = false
    @JvmField var showDescText = true

    /** Whether a user is logged in (the default store's "is_login"). */
    @JvmStatic
    val isLogin: Boolean
        get() = app.util.SpUtils.getDefault().getBoolean("is_login", false)
}
