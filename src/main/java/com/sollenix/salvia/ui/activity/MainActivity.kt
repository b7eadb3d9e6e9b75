/*
 * Runs the app's main tabbed screen. setupTabs builds the tab bar and its fragments from the
 * question and divine feature flags. initData then picks the starting tab from intent extras, URI
 * JSON or the first-launch flag, and onNewIntent can reselect a tab later. defaultTab is shared
 * state that both initData and a reloading setupTabs read; setupTabs must run before any tabHost!!
 * access because it is what assigns tabHost. The back key is intercepted for a double-press exit
 * or to reopen a minimized live or voice screen.
 */
package com.sollenix.salvia.ui.activity

import com.tencent.bugly.crashreport.CrashReport
import action.PostDelayedAction
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.api.ApiClient
import app.event.EventBus
import com.google.firebase.analytics.FirebaseAnalytics
import com.sollenix.salvia.MyApplication
import com.sollenix.salvia.R
import com.sollenix.salvia.entity.DeepLinkBody
import com.sollenix.salvia.ui.fragment.DivineFragment
import com.sollenix.salvia.ui.fragment.HomeFragment
import com.sollenix.salvia.ui.fragment.MineFragment
import com.sollenix.salvia.ui.fragment.NewMessageFragment
import com.sollenix.salvia.ui.fragment.QuestionFragment
import com.sollenix.salvia.ui.widget.DragFloatActionButton
import com.sollenix.salvia.ui.widget.MainTabHost
import config.AppConfig
import app.ui.Toaster
import display.DensityUtils
import app.listeners.ClickRouter
import app.listeners.SwitchClickListener
import task.DelayedTask
import app.util.AppHelper
import app.util.SessionCache
import app.util.SpUtils
import app.util.WeakHandler
import permission.PermissionChecker
import permission.PermissionList
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class MainActivity : BaseActivity(), MainTabHost.OnTabChangedListener {
    companion object {
        const val DEFAULT_TAB_INDEX = 0
    }

    @JvmField
    var tabHost: MainTabHost? = null
    lateinit var searchLayout: RelativeLayout
    lateinit var chatLayout: RelativeLayout
    lateinit var divineLayout: RelativeLayout
    lateinit var questionLayout: RelativeLayout
    lateinit var notifyImage: ImageView
    @JvmField
    var defaultTab = 0
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 means
     * the first press always shows it.
     */
    var lastBackPressTime = 0L
    lateinit var floatButton: DragFloatActionButton
    lateinit var analytics: FirebaseAnalytics
    /**
     * Copied from AppConfig in initView; setupTabs reads both to decide which tabs exist, so they
     * must be set before it runs.
     */
    var questionEnabled = false
    var divineEnabled = false
    var sessionId: String? = ""
    @JvmField
    var unreadMessageCount = 0
    @JvmField
    var unreadQuestionCount = 0
    lateinit var handler: WeakMainHandler

    override fun initData() {
        Thread(DelayedTask(3)).start()

        // Assigns tabHost, so every tabHost!! below depends on this call coming first.
        setupTabs(0, false)

        val intent = intent
        if (intent.hasExtra("position")) {
            defaultTab = intent.getIntExtra("position", defaultTab)
        }

        if (intent.hasExtra("sessionId")) {
            sessionId = intent.getStringExtra("sessionId")
        }

        // The URI JSON position is applied after the extra, so it wins when both exist; e.g. extra
        // 2 and URI position 3 give defaultTab 3.
        if (intent.data != null) {
            val jsonObject = AppHelper.parseIntentJson(intent.data)
            if (jsonObject != null && jsonObject.has("position")) {
                defaultTab = jsonObject.optInt("position")
            }
        }

        // 首次进入 app 时默认选中第二个 tab
        if (!SpUtils.getInstance("first")
                .getBoolean("isFirstJoinApp", true)
            || !AppConfig.firstJoinGuideEnabled
        ) {
            // Taken when the first-launch flag is already cleared or the guide is disabled; an
            // out-of-range position falls back to tab 0, e.g. defaultTab 5 with 4 tabs selects tab
            // 0.
            tabHost!!.currentTab = if (defaultTab < tabHost!!.tabCount)
                defaultTab else DEFAULT_TAB_INDEX
        } else {
            // On a first launch with the guide enabled the flag is cleared, so this branch runs
            // once, and tab 1 is chosen whatever position was requested.
            SpUtils.getInstance("first").putBoolean2("isFirstJoinApp", false)
            tabHost!!.currentTab = 1
        }
        if (intent.hasExtra("uri")) {
            val uri = intent.getStringExtra("uri")
            if (!TextUtils.isEmpty(uri)) {
                AppHelper.openUri(this, uri!!)
            }
        }

        // Each one-shot flag is reset before its event is logged, so setting it once produces a
        // single analytics event.
        if (SpUtils.getDefault().getBoolean("isLoginSuccess", false)) {
            SpUtils.getDefault().putBoolean2("isLoginSuccess", false)
            analytics.logEvent("login_home_success", null)
        }
        if (SpUtils.getDefault().getBoolean("isRegisterSuccess", false)) {
            SpUtils.getDefault().putBoolean2("isRegisterSuccess", false)
            analytics.logEvent("register_home_success", null)
        }
        // Only on API levels above 33 is the notification permission state reported, as one of two
        // events.
        if (Build.VERSION.SDK_INT > 33) {
            if (PermissionChecker.isGranted(
                    this,
                    PermissionList.of(arrayOf<String?>("android.permission.POST_NOTIFICATIONS"))
                )
            ) {
                analytics.logEvent("Notification_permission_open", null)
            } else {
                analytics.logEvent("Notification_permission_close", null)
            }
        }

        Handler().postDelayed(MainStartupTask(this, 0), 1500L)
        val deepLinkStr = SpUtils.getDefault().getText("deep_link_value")
        if (!TextUtils.isEmpty(deepLinkStr)) {
            // 请求后台,获取deep link值
            val deepLinkBody = DeepLinkBody(SpUtils.getDefault().getText("deep_link_value"))
            // The stored deep link value goes to the backend on an IO thread and DeepLinkCallback
            // gets the response on the main thread; with no stored value, PostDelayedAction is
            // posted after 200 ms instead.
            ApiClient(0).service.queryDeepLink(deepLinkBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DeepLinkCallback(this))
        } else {
            Handler().postDelayed(PostDelayedAction(3), 200L)
        }
    }

    /**
     * Every callback is built with this activity and an integer; the same callback class with
     * different integers is bound to different channels, so each integer must stay paired with its
     * channel.
     */
    override fun initListener() {
        floatButton.setOnClickListener(MainClickListener(this, 0))
        searchLayout.setOnClickListener(SwitchClickListener(this, 9))
        chatLayout.setOnClickListener(MainClickListener(this, 1))
        notifyImage.setOnClickListener(ClickRouter(this, 12))
        EventBus.observe("action_min", this, MainActivityUiCallback(this, 2))
        EventBus.observe("share", this, MainActivityDataCallback(this, 2))
        EventBus.observe("change_mine_table", this, MainActivityLoginCallback(this, 1))
        EventBus.observeSticky("private_chat_red_dot", this, MainActivityTabCallback(this, 1))
        EventBus.observe("UPDATE_PRIVATE_CHAT_RED_DOT", this, MainActivityActionCallback(this, 2))
        EventBus.observeSticky("system_message_red_dot", this, MainActivityUiCallback(this, 3))
        EventBus.observe("appMarkEvent", this, MainActivityActionCallback(this, 0))
        EventBus.observeSticky("show_question_guide", this, MainActivityUiCallback(this, 0))
        EventBus.observeSticky("show_ask_guide", this, MainActivityDataCallback(this, 0))
        EventBus.observe("log_out", this, MainActivityLoginCallback(this, 0))
        EventBus.observeSticky("show_home", this, MainActivityTabCallback(this, 0))
        EventBus.observe("askStoreEvaluation", this, MainActivityActionCallback(this, 1))
        EventBus.observe("refreshTab", this, MainActivityUiCallback(this, 1))
        EventBus.observe("nim_logined", this, MainActivityDataCallback(this, 1))
    }

    override fun initView() {
        val uid = SessionCache.getUid()
        // 设置 Bugly 的用户 ID
        CrashReport.setUserId(uid)
        MyApplication.getInstance().isStatusChecked = true
        MyApplication.getInstance().fetchHomeData()
        // initListener attaches handlers to these lateinit views, so it must run after this
        // method.
        floatButton = findViewById(R.id.btn_float) as DragFloatActionButton
        searchLayout = findViewById(R.id.main_search_rl)
        chatLayout = findViewById(R.id.main_chat_rl)
        divineLayout = findViewById(R.id.main_home_rl)
        questionLayout = findViewById(R.id.main_question_rl)
        notifyImage = findViewById(R.id.ibtn_notify)
        analytics = FirebaseAnalytics.getInstance(this)
        handler = WeakMainHandler(this, Looper.getMainLooper())
        questionEnabled = AppConfig.questionEnabled
        divineEnabled = AppConfig.divineEnabled
    }

    /**
     * Builds parallel icon and name lists, plus fragments unless isReload, in the order home,
     * question, divine, chat, mine, skipping question and divine when their flags are off; e.g.
     * both flags on give five tabs, both off give three. On reload only the views are rebuilt, the
     * chat badge is set from num, and defaultTab is reselected while the host keeps its existing
     * fragments.
     */
    @SuppressLint("SetTextI18n", "InflateParams")
    fun setupTabs(num: Int, isReload: Boolean) {
        val fragments = ArrayList<Fragment>(if (questionEnabled) 4 else 3)
        val icons = ArrayList<Int>(if (questionEnabled) 4 else 3)
        val names = ArrayList<Int>(if (questionEnabled) 4 else 3)

        if (!isReload) {
            // 首页
            fragments.add(HomeFragment())
        }
        icons.add(R.drawable.home_tab_item_select)
        names.add(R.string.home_tab_home)

        if (questionEnabled) {
            if (!isReload) {
                fragments.add(QuestionFragment())
            }
            icons.add(R.drawable.mine_tab_item_select)
            names.add(R.string.home_tab_mine)
        }
        // 发现
        if (divineEnabled) {
            if (!isReload) {
                fragments.add(DivineFragment())
            }
            icons.add(R.drawable.discovery_tab_item_select)
            names.add(R.string.home_tab_discovery)
        }

        // 聊天
        if (!isReload) {
            fragments.add(NewMessageFragment())
        }
        icons.add(R.drawable.chat_tab_selector)
        names.add(R.string.home_tab_chat)

        // 个人中心
        if (!isReload) {
            fragments.add(MineFragment())
        }
        icons.add(R.drawable.personal_tab_selector)
        names.add(R.string.home_tab_personal)


        val size = names.size

        // 初始化视图
        val views = arrayOfNulls<View>(size)
        for (i in 0 until size) {
            views[i] = this.layoutInflater.inflate(R.layout.tab_widget_item_main, null)
            views[i]!!.findViewById<ImageView>(R.id.tab_widget_iamge_view)
                .setBackgroundResource(icons[i])
            val itemName = views[i]!!.findViewById<TextView>(R.id.txtV_tab_widget_name)
            itemName.setText(names[i])
            if (isReload) {
                // Any tab whose label equals the chat string gets the unread badge.
                if (itemName.getText().toString().equals(getString(R.string.home_tab_chat))) {
                    val numTv: TextView =
                        views[i]!!.findViewById<TextView>(R.id.chat_num)
                    val numLL: RelativeLayout =
                        views[i]!!.findViewById<RelativeLayout>(R.id.chat_num_linear)
                    // Counts above 99 show as 99+, and 0 hides the badge. Below 10 the badge is
                    // 16dp wide, otherwise 30dp; e.g. 7 gives 16dp, while 42 and 150 give 30dp.
                    if (num > 99) {
                        numTv.setText("99+")
                    } else {
                        numTv.setText(num.toString() + "")
                    }
                    numLL.setVisibility(if (num > 0) View.VISIBLE else View.GONE)

                    if (num < 10) {
                        numLL.getLayoutParams().width = DensityUtils.dp2px(16F)
                        numLL.setBackgroundResource(R.drawable.chat_unread_count_tip_boder)
                    } else {
                        numLL.getLayoutParams().width = DensityUtils.dp2px(30F)
                        numLL.setBackgroundResource(R.drawable.chat_unread_count_tip_boder2)
                    }
                    numLL.getLayoutParams().height = DensityUtils.dp2px(16F)
                }
            }
        }

        // 设置Tabhost
        tabHost = findViewById<MainTabHost>(R.id.tabhost_main)
        // Old tab views are removed so a reload replaces the row instead of appending a second
        // one.
        tabHost!!.removeAllViews()
        for (i in 0 until size) {
            // Each view's tag holds its index and the host is its click listener; equal weights
            // make the tabs share the width.
            views[i]!!.tag = i
            views[i]!!.setOnClickListener(tabHost)
            val lp = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
            lp.weight = 1f
            tabHost!!.addView(views[i], lp)
        }
        tabHost!!.currentIndex = -1

        // On reload the fragments, manager and listener set earlier are kept and only the
        // selection is restored; on the first build they are handed to the host and no tab is
        // selected here, since initData does that.
        if (isReload) {
            tabHost!!.currentTab = if (defaultTab < tabHost!!.tabCount)
                defaultTab else DEFAULT_TAB_INDEX
        } else {
            tabHost!!.fragmentManager = this.supportFragmentManager
            tabHost!!.containerId = R.id.realTabContent
            tabHost!!.fragments = fragments
            tabHost!!.onTabChangedListener = this
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Clearing the session action means a later back press with an empty action takes the exit
        // path in onKeyDown.
        MyApplication.getInstance().isStatusChecked = false
        SessionCache.setAction("")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // An empty action means double-press exit: presses at 10000 and 12500 ms finish the
            // activity, while presses at 10000 and 13000 ms only show the toast again.
            if (TextUtils.isEmpty(SessionCache.getAction())) {
                val currentTime = System.currentTimeMillis()
                if ((currentTime - lastBackPressTime) >= 3000L) {
                    Toaster(
                        this,
                        resources.getString(R.string.main_exit_notification)
                    ).show2()
                    lastBackPressTime = currentTime
                } else {
                    finish()
                }
            } else if ("action_live_min" == SessionCache.getAction()) {
                val intent = Intent()
                intent.setClass(this, LiveRoomActivity::class.java)
                startActivity(intent)
            } else if ("action_chat_min" == SessionCache.getAction()) {
                val intent = Intent()
                intent.setClass(this, VoiceActivity::class.java)
                startActivity(intent)
            }
            // The back key never reaches super.onKeyDown, so the default back handling is not
            // started from here.
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun getLayoutId(): Int {
        return (R.layout.activity_main)
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The URI position is applied first and the extra after it, so the extra wins.
        // Out-of-range values fall back to tab 0, and nothing changes before tabHost exists.
        if (intent.data != null) {
            val jsonObject = AppHelper.parseIntentJson(intent.data)
            if (jsonObject != null && jsonObject.has("position")) {
                val position = jsonObject.optInt("position")
                if (tabHost != null) {
                    tabHost?.currentTab = if (position >= tabHost?.tabCount!!)
                        DEFAULT_TAB_INDEX else position
                }
            }
        }
        if (intent.hasExtra("position")) {
            val position = intent.getIntExtra("position", DEFAULT_TAB_INDEX)
            if (tabHost != null) {
                tabHost?.currentTab = if (position < tabHost?.tabCount!!)
                    position else DEFAULT_TAB_INDEX
            }
        }
    }

    public override fun onResume() {
        super.onResume()
        // A pending URI is opened once and then cleared, so the next resume does not open it
        // again.
        if (!TextUtils.isEmpty(SpUtils.getDefault().getText("uriStr"))) {
            AppHelper.openUri(this, SpUtils.getDefault().getText("uriStr"))
            SpUtils.getDefault().putString2("uriStr", "")
        }
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("mDefaultTab", defaultTab)
    }

    /**
     * Built in initView with this activity and the main looper, and kept in handler.
     */
    class WeakMainHandler(c: MainActivity, looper: Looper?) : WeakHandler<MainActivity>(c, looper)
}
