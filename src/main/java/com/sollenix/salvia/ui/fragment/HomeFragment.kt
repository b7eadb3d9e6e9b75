/*
 * Runs the home tab: it builds its view binding by hand, sets up a two-column recommended-chat
 * grid whose header holds a live-stream pager and a row of model shortcuts, and fills them from
 * two Rx network calls that run on the IO scheduler and deliver results on the main thread. The
 * pageIndex field drives both the chat request and how its result is applied: the initial page
 * replaces the list and ends a refresh, and later pages append and end a load-more. The
 * recommendChatList field is the single list that is filtered in place and then handed to
 * chatAdapter. binding comes from onCreateView and every other lateinit field from onViewCreated,
 * so the network callbacks must not run before both. Click listeners, event-bus observers and
 * activity-result callbacks are helper objects that take this fragment and an integer code.
 */
package com.sollenix.salvia.ui.fragment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.work.Data
import app.adapter.ActionClickListener
import app.adapter.RecommendAdapter2
import app.api.ApiClient
import app.api.ApiException
import app.api.BaseObserver
import app.api.parse.RecommendChatParser
import app.billing.BillingHelper
import app.billing.PaymentDialogManager
import app.billing.RechargeInfoFetcher
import config.AppConfig
import app.databinding.FragmentHomeBinding
import app.databinding.ItemHeaderBinding
import app.dispatch3.ActionDispatcher
import app.event.EventBus
import app.fragments.handlers.ChatImageClickListener
import app.fragments.handlers.FragmentDataCallback
import app.fragments.handlers.FragmentResultHandler
import app.fragments.handlers.HomeBadgeObserver
import app.fragments.handlers.HomeCallbackFunction
import app.fragments.handlers.HomeClickListener
import app.fragments.handlers.HomeFirstChargeCallback
import app.fragments.handlers.HomeRefreshListener
import app.fragments.handlers.ListPagerAdapter
import unnamed.DelegatingHandler
import app.listeners.SwitchClickListener
import app.listeners.ViewClickDispatcher
import app.rx.IoScheduler
import mainthread.MainThreadScheduler
import app.ui.HeaderFooterAdapter
import app.util.AppHelper
import app.util.SessionCache
import app.util.SpUtils
import views.ViewFinder
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonIOException
import com.google.gson.JsonObject
import com.netease.nimlib.i.n_2
import com.sollenix.salvia.R
import com.sollenix.salvia.api.resp.BannerResp
import com.sollenix.salvia.api.resp.RecommendChatListResp
import com.sollenix.salvia.api.resp.RecommendChatListResp.ModelEntity
import com.sollenix.salvia.api.resp.RecommendChatListResp.RecommendChatEntity
import com.sollenix.salvia.ui.activity.BaseFragment
import com.sollenix.salvia.ui.activity.SwitchClickListener as DualViewClickListener
import com.sollenix.salvia.ui.activity.ResultHandler
import com.sollenix.salvia.ui.activity.WalletActivity
import com.sollenix.salvia.ui.service.HomeActivityWorker
import com.sollenix.salvia.ui.widget.MyClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Collections
import java.util.TimeZone
import org.json.JSONObject

/**
 * Touching binding before onCreateView, or chatAdapter, headerAdapter and the header views before
 * onViewCreated, throws UninitializedPropertyAccessException. This is because those lateinit
 * fields are only assigned in those two methods.
 */
open class HomeFragment : BaseFragment() {
    /**
     * Stays null until onViewCreated, which is why onResume checks it before logging.
     */
    @JvmField
    var analytics: FirebaseAnalytics? = null
    lateinit var binding: FragmentHomeBinding
    lateinit var chatAdapter: RecommendAdapter2
    /**
     * Page number sent with the recommended-chat request. INITIAL_PAGE makes a result replace the
     * list and rebuild the header sections. Any other value makes it append to the list and leaves
     * the header alone.
     */
    @JvmField
    var pageIndex: Int = INITIAL_PAGE
    /**
     * Wraps chatAdapter so the header_home view is shown above the chat items in the same
     * RecyclerView.
     */
    lateinit var headerAdapter: HeaderFooterAdapter
    lateinit var liveViewPager: ViewPager
    lateinit var modelContainer: LinearLayout
    lateinit var shortcutLayout: RelativeLayout
    lateinit var liveTitle: TextView
    lateinit var headerSubtitle: TextView
    lateinit var headerTitle: TextView
    /**
     * The list the grid shows. It is replaced by a first page, extended by later pages and
     * filtered in place by filterBlockedUsers. The same instance is then assigned to
     * chatAdapter.entities.
     */
    var recommendChatList: ArrayList<RecommendChatEntity> = ArrayList()
    var clickTimes: LongArray = LongArray(6)

    @JvmField
    var firstLoad: Boolean = true
    var loaded: Boolean = false
    /**
     * Mirrors the flag last passed to onHiddenChanged.
     */
    var pageHidden: Boolean = false
    var bannerEnabled: Boolean = true

    /**
     * Registered during field initialisation because the Activity Result API requires registration
     * before the fragment is created. Registering later throws IllegalStateException.
     */
    @JvmField
    val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), n_2(7))
    /**
     * openWallet launches WalletActivity through this launcher. The result goes to a
     * HomeRefreshListener, the same class used for pull-to-refresh.
     */
    val walletLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), HomeRefreshListener(this))

    /**
     * Builds FragmentHomeBinding by hand rather than through the generated inflate call. Each
     * required child is looked up in turn, and the next lookup runs only if the previous one was
     * found. The id variable always holds the id of the lookup in progress. If refresh_layout were
     * missing, for example, id would equal R.id.refresh_layout when the nesting falls through, and
     * the exception would name that resource.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflate = inflater.inflate(R.layout.fragment_home, container, false)

        // Id of the view being looked up, reported if it is missing
        var id = R.id.header
        // The header is bound as its own ItemHeaderBinding. resetGuide later hides its root view.
        val headerView = ViewFinder.findChildViewById<View>(R.id.header, inflate)
        if (headerView != null) {
            val header = ItemHeaderBinding.bind(headerView)
            id = R.id.footer
            // The footer and need_login_tips are only checked for presence and are not stored in
            // the binding.
            if ((ViewFinder.findChildViewById(R.id.footer, inflate) as MyClassicsFooter?) != null) {
                id = R.id.rl_guide
                val guideLayout = ViewFinder.findChildViewById(R.id.rl_guide, inflate) as RelativeLayout?
                if (guideLayout != null) {
                    id = R.id.iv_guide_1
                    val iv_guide_1 = ViewFinder.findChildViewById(R.id.iv_guide_1, inflate) as ImageView?
                    if (iv_guide_1 != null) {
                        id = R.id.iv_guide_2
                        val iv_guide_2 = ViewFinder.findChildViewById(R.id.iv_guide_2, inflate) as ImageView?
                        if (iv_guide_2 != null) {
                            id = R.id.recharge_button
                            val buttonUp = ViewFinder.findChildViewById(R.id.recharge_button, inflate) as ImageView?
                            if (buttonUp != null) {
                                id = R.id.top_up_prompt
                                val topUpPrompt = ViewFinder.findChildViewById(R.id.top_up_prompt, inflate) as ImageView?
                                if (topUpPrompt != null) {
                                    id = R.id.need_login_tips
                                    if ((ViewFinder.findChildViewById(R.id.need_login_tips, inflate) as RelativeLayout?) != null) {
                                        id = R.id.recycler_view
                                        val recyclerView =
                                            ViewFinder.findChildViewById(R.id.recycler_view, inflate) as RecyclerView?
                                        if (recyclerView != null) {
                                            id = R.id.refresh_layout
                                            val refreshLayout =
                                                ViewFinder.findChildViewById(R.id.refresh_layout, inflate) as SmartRefreshLayout?
                                            if (refreshLayout != null) {
                                                id = R.id.balance_text
                                                val balanceText =
                                                    ViewFinder.findChildViewById(R.id.balance_text, inflate) as TextView?
                                                if (balanceText != null) {
                                                    // The layout root must be a RelativeLayout, or this
                                                    // cast throws ClassCastException.
                                                    val root = inflate as RelativeLayout
                                                    // Arguments follow the constructor's parameter
                                                    // order, so reordering them would bind views to the
                                                    // wrong properties.
                                                    this.binding = FragmentHomeBinding(
                                                        root,
                                                        header,
                                                        guideLayout,
                                                        iv_guide_1,
                                                        iv_guide_2,
                                                        buttonUp,
                                                        topUpPrompt,
                                                        recyclerView,
                                                        refreshLayout,
                                                        balanceText
                                                    )
                                                    return root
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        val resourceName = inflate.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    /**
     * Runs when a fragment transaction shows or hides this fragment. On becoming visible it
     * refreshes the balance. If the session is marked first-charge, it fetches first-charge info
     * and returns early, so resetGuide and the worker scheduling are skipped in that case.
     */
    override fun onHiddenChanged(bool: Boolean) {
        super.onHiddenChanged(bool)
        pageHidden = bool
        if (!bool) {
            loadBalance2()
            if (SessionCache.isFirstCharge()) {
                RechargeInfoFetcher.instance.fetchFirstCharge(HomeFirstChargeCallback(this, 1))
                return
            }
            resetGuide()
            scheduleHomeActivityWorker()
        }
    }

    override fun onResume() {
        super.onResume()
        // Logs the tab-shown event only when a token is stored. Without a token nothing is logged.
        if (TextUtils.isEmpty(SpUtils.getDefault().getText("token"))) {
            return
        } else {
            if (analytics != null) {
                analytics!!.logEvent("homeTab_show", null)
            }
            return
        }
    }

    /**
     * The order of steps matters here. Adapters are created before chatAdapter.listener is set,
     * and the header views are assigned before loadRecommendChats runs, because its success
     * callback writes to liveViewPager, liveTitle and modelContainer.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        analytics = FirebaseAnalytics.getInstance(requireActivity())

        // Two columns, scrolling vertically; each chat item takes one cell.
        val linearLayoutManager = GridLayoutManager(requireActivity(), 2)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = linearLayoutManager
        chatAdapter = RecommendAdapter2(requireActivity())
        headerAdapter = HeaderFooterAdapter(chatAdapter)
        binding.recyclerView.adapter = headerAdapter
        val header = LayoutInflater.from(requireActivity())
            .inflate(R.layout.header_home, binding.recyclerView, false)
        liveViewPager = header.findViewById<ViewPager>(R.id.live_view_pager)
        modelContainer =
            header.findViewById<LinearLayout>(R.id.ll_model_natural_list)
        liveTitle = header.findViewById<TextView>(R.id.home_live_title)
        shortcutLayout =
            header.findViewById<RelativeLayout>(R.id.rl_top_banner)
        headerSubtitle = header.findViewById<TextView>(R.id.tv_merge_ai)
        headerTitle = header.findViewById<TextView>(R.id.tv_merge_above_title)
        // The customize entry in the header gets HomeClickListener with code 2. The top-up prompt
        // and the banner use codes 0 and 1 of the same class.
        header.findViewById<View>(R.id.tvMergeAiscustomize)
            .setOnClickListener(HomeClickListener(this, 2))
        // Added after the adapter is attached to the RecyclerView, so the header goes in through
        // headerAdapter rather than being set up before binding.
        headerAdapter.addHeader(header)

        // Outside production builds, a full-screen console dialog opens until a per-user flag is
        // true. The flag's key is the uid followed by "_qaService", so uid 42 reads
        // "42_qaService". The dialog is also skipped while the activity is finishing.
        if (!AppConfig.isProduction) {
            val activity = requireActivity()
            if (!SpUtils.getDefault()
                    .getBoolean(SessionCache.getUid() + "_qaService", false)
                && !activity.isFinishing
            ) {
                // Because of setCancelable(false), the back button and outside taps do not close
                // the dialog. Only its own views, wired below, act on it.
                val consoleDialog = Dialog(activity, R.style.AppTheme_NoActionBar)
                val inflate = LayoutInflater.from(activity)
                    .inflate(R.layout.dialog_app_console_service, null as ViewGroup?)
                consoleDialog.setContentView(inflate)
                // getWindow can return null, so each window change is guarded separately. The
                // match-parent layout is applied after setContentView.
                val window = consoleDialog.getWindow()
                if (window != null) {
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
                val window2 = consoleDialog.getWindow()
                if (window2 != null) {
                    window2.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                }
                consoleDialog.setCancelable(false)
                if (!consoleDialog.isShowing()) {
                    consoleDialog.show()
                }

                // These views are looked up as nullable, and a listener is attached only to those
                // that exist in the layout.
                val tv_tips = inflate.findViewById<TextView?>(R.id.tv_tips)
                val iv_min = inflate.findViewById<ImageView?>(R.id.iv_min)
                val tv_enter_code = inflate.findViewById<TextView?>(R.id.tv_enter_code)
                if (iv_min != null) {
                    iv_min.setOnClickListener(
                        DualViewClickListener(
                            7,
                            iv_min,
                            tv_tips
                        )
                    )
                }
                if (tv_enter_code != null) {
                    tv_enter_code.setOnClickListener(
                        SwitchClickListener(
                            activity,
                            24
                        )
                    )
                }
                if (tv_tips != null) {
                    tv_tips.setOnClickListener(
                        ActionClickListener(
                            tv_tips,
                            1,
                            activity,
                            consoleDialog
                        )
                    )
                }
            }
        }
        // Resetting the page means the first request counts as a refresh: it replaces the list and
        // builds the live pager and model row.
        pageIndex = INITIAL_PAGE
        loadBalance2()
        // Registered each time the view is created, with a FragmentDataCallback carrying code 0.
        BillingHelper.instanceHolder.value.register(FragmentDataCallback(this, 0))
        loadRecommendChats()
        // The balance text and the recharge button both pass code 18, but to different listener
        // classes.
        binding.balanceText.setOnClickListener(SwitchClickListener(this, 18))
        binding.topUpPrompt.setOnClickListener(HomeClickListener(this, 0))
        binding.rechargeButton.setOnClickListener(
            ViewClickDispatcher(
                this,
                18
            )
        )
        val smartRefreshLayout = binding.refreshLayout
        // Pull-to-refresh and load-more each get their own handler. The load-more handler is a
        // DelegatingHandler with code 16.
        smartRefreshLayout.setOnRefreshListener(HomeRefreshListener(this))
        smartRefreshLayout.setOnLoadMoreListener(DelegatingHandler(this, 16))
        val dispatcher = ActionDispatcher(this, 21)
        chatAdapter.listener = dispatcher
        shortcutLayout.setOnClickListener(HomeClickListener(this, 1))

        // These observers pass the fragment as owner, tying them to its lifecycle. The Int-typed
        // badge observer below is registered without an owner argument.
        EventBus.observe("refresh_answer", this, HomeCallbackFunction(this, 0))
        EventBus.observeTyped(
            BannerResp::class.java,
            "show_activity",
            this,
            FragmentResultHandler(this, 0)
        )
        EventBus.observe("updateWalletLayout", this, HomeFirstChargeCallback(this, 0))
        EventBus.observeType(
            Int::class.javaObjectType,
            HomeBadgeObserver(this)
        )
        EventBus.observe("remove_user", this, ResultHandler(this, 1))
    }

    /**
     * Fetches the wallet balance. On success it updates the balance text only while the activity
     * exists and is not finishing. A failure is ignored, so the views keep their previous state.
     */
    fun loadBalance2() {

        val client: ApiClient = ApiClient(0)

        client.service.getBalance().subscribeOn(IoScheduler.io)
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(object : BaseObserver<JsonObject>() {
                override fun onStart() {}

                override fun onSuccess(jsonObject: JsonObject) {
                    if (activity != null && !requireActivity().isFinishing) {
                        if (jsonObject.has("balance")) {
                            try {
                                val string =
                                    jsonObject.get("balance").getAsString()

                                // The comparison is on the raw string, so only the exact text "0"
                                // leaves the prompt and balance visibility unchanged. The text
                                // below is set in every case.
                                if ("0" != string) {
                                    binding.balanceText.setVisibility(View.VISIBLE)
                                    binding.topUpPrompt.setVisibility(View.GONE)
                                }

                                // The balance is cut to two decimals by rounding down, not
                                // half-up. For example, "12.349" becomes 12.34, and "5.1" becomes
                                // "5.10" before it is passed to AppHelper.trimTrailingZeros.
                                binding.balanceText.setText(
                                    AppHelper.trimTrailingZeros(
                                        BigDecimal(string).setScale(2, RoundingMode.FLOOR)
                                            .toString()
                                    )
                                )
                            } catch (jsonIOException: JsonIOException) {
                                jsonIOException.printStackTrace()
                            }
                        }
                    }
                }

                override fun onFailure(apiExpn: ApiException) {}
            })
    }

    /**
     * Requests 10 chats for pageIndex, with zero for the first two arguments. Both callbacks check
     * that the activity is present and not finishing before touching views.
     */
    fun loadRecommendChats() {
        val client: ApiClient = ApiClient(0)

        client.service.getRecommendChats(0, 0, pageIndex, 10)
            .subscribeOn(IoScheduler.io)
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(object : BaseObserver<JsonObject>() {
                override fun onStart() {
                    if (firstLoad) {
                        showLoading()
                    }
                }

                // The failure ends whichever indicator pageIndex implies was running: the refresh
                // spinner for the initial page, otherwise the load-more footer. Both are marked
                // unsuccessful.
                override fun onFailure(apiExpn: ApiException) {
                    if (getActivity() != null && !requireActivity().isFinishing) {
                        if (firstLoad) {
                            dismissLoading()
                        }
                        if (pageIndex == INITIAL_PAGE) {
                            binding.refreshLayout.finishRefresh(false)
                        } else {
                            binding.refreshLayout.finishLoadMore(false)
                        }
                    }
                }

                // The Gson object is re-parsed as an org.json JSONObject through its string form
                // so that the opt* accessors can be used. The result is assembled into a
                // RecommendChatListResp.
                override fun onSuccess(jsonObject: JsonObject) {
                    if (getActivity() != null && !requireActivity().isFinishing) {
                        val recommendChatListResp = RecommendChatListResp()

                        val responseJson = JSONObject(jsonObject.toString())
                        // When "items" is missing or is not an array, items stays null. Everything
                        // below that updates views depends on it being non-null.
                        val itemArray = responseJson.optJSONArray("items")
                        val itemList = ArrayList<RecommendChatEntity>()
                        if (itemArray != null) {
                            val length: Int = itemArray.length()
                            for (i in 0..<length) {
                                // optJSONObject returns null for elements that are not objects, so
                                // those entries are skipped instead of throwing.
                                val itemJson = itemArray.optJSONObject(i)
                                if (itemJson != null) {
                                    itemList.add(
                                        RecommendChatParser.parseRecommendChatEntity(
                                            itemJson
                                        )
                                    )
                                }
                            }
                            recommendChatListResp.items = itemList
                        }
                        // live and model are set only when their keys hold arrays; otherwise they
                        // stay unset and their header sections are left untouched.
                        if (responseJson.has("live")) {
                            val liveArray = responseJson.optJSONArray("live")
                            val liveList = ArrayList<RecommendChatEntity>()
                            if (liveArray != null) {
                                val length2: Int = liveArray.length()
                                for (i2 in 0..<length2) {
                                    val liveJson = liveArray.optJSONObject(i2)
                                    if (liveJson != null) {
                                        liveList.add(
                                            RecommendChatParser.parseRecommendChatEntity(
                                                liveJson
                                            )
                                        )
                                    }
                                }
                                recommendChatListResp.live = liveList
                            }
                        }
                        if (responseJson.has("model")) {
                            val modelArray = responseJson.optJSONArray("model")
                            val modelList = ArrayList<ModelEntity>()
                            if (modelArray != null) {
                                val length3: Int = modelArray.length()
                                for (i3 in 0..<length3) {
                                    val modelJson = modelArray.optJSONObject(i3)
                                    if (modelJson != null) {
                                        val modelEntity: ModelEntity = ModelEntity()
                                        // Missing fields fall back to the defaults of optInt and
                                        // optString instead of throwing.
                                        modelEntity.type = modelJson.optInt("type")
                                        modelEntity.name = modelJson.optString("name")
                                        modelEntity.icon = modelJson.optString("icon")
                                        modelEntity.uri = modelJson.optString("uri")
                                        modelList.add(modelEntity)
                                    }
                                }
                                recommendChatListResp.model = modelList
                            }
                        }

                        val items = recommendChatListResp.items
                        if (items != null) {
                            if (firstLoad) {
                                dismissLoading()
                            }
                            // On the initial page an empty result still ends the refresh but keeps
                            // the previously shown list. On a later page an empty result tells the
                            // footer there is no more data.
                            if (pageIndex == INITIAL_PAGE) {
                                binding.refreshLayout.finishRefresh(true)
                                if (!items.isEmpty()) {
                                    binding.refreshLayout.setNoMoreData(false)
                                    // The response list becomes the shared list itself and is
                                    // filtered in place before the adapter gets it. The filter
                                    // must run first, or blocked users would be displayed.
                                    recommendChatList = items
                                    filterBlockedUsers(this@HomeFragment)
                                    chatAdapter.entities = recommendChatList
                                    chatAdapter.notifyDataSetChanged()
                                }
                            } else if (items.isEmpty()) {
                                binding.refreshLayout.finishLoadMoreWithNoMoreData()
                            } else {
                                binding.refreshLayout.finishLoadMore(true)
                                // Pages are appended without deduplication, and the whole combined
                                // list is filtered again after each append.
                                recommendChatList.addAll(items)
                                filterBlockedUsers(this@HomeFragment)
                                chatAdapter.entities = recommendChatList
                                chatAdapter.notifyDataSetChanged()
                            }
                            // The live pager and the model row are rebuilt only with the first
                            // page. Load-more results never change them.
                            if (pageIndex == INITIAL_PAGE) {
                                val list = recommendChatListResp.live
                                if (list != null) {
                                    // The live section shows only when the list is non-empty and
                                    // AppConfig.liveEnabled is true; otherwise both views are
                                    // hidden.
                                    if (!list.isEmpty() && AppConfig.liveEnabled) {
                                        liveViewPager.setVisibility(View.VISIBLE)
                                        liveTitle.setVisibility(View.VISIBLE)
                                        // getChildFragmentManager throws when the fragment is not
                                        // attached, so the pages are built only while isAdded is
                                        // true.
                                        if (isAdded) {
                                            val pageFragments = ArrayList<Fragment>()
                                            var currentPage = ArrayList<RecommendChatEntity>()
                                            val pages = ArrayMap<Int, ArrayList<RecommendChatEntity>>()
                                            var fragment: HomeLiveFragment? = null
                                            // Split the live entries into pages of three
                                            var pageCount = 0
                                            for (i5 in list.indices) {
                                                currentPage.add(list.get(i5))
                                                // The check on the last index flushes a partly
                                                // filled page. For example, 7 entries give page 0
                                                // with entries 0–2, page 1 with entries 3–5 and page
                                                // 2 with entry 6, so pageCount ends at 3.
                                                if (currentPage.size == 3 || i5 == list.size - 1) {
                                                    pages.put(pageCount, currentPage)
                                                    currentPage = ArrayList<RecommendChatEntity>()
                                                    pageCount++
                                                }
                                            }
                                            for (i7 in 0..<pages.size) {
                                                // Keys run from 0 to pageCount−1 without gaps, so
                                                // get never returns null and the !! cannot fail.
                                                val pageEntries = pages.get(i7)!!
                                                fragment = HomeLiveFragment()
                                                val bundle = Bundle()
                                                // Each page's entries go into the arguments under
                                                // "chatEntities". Keeping them in arguments lets the
                                                // entries survive fragment re-creation.
                                                bundle.putSerializable(
                                                    "chatEntities",
                                                    pageEntries
                                                )
                                                fragment.setArguments(bundle)
                                                pageFragments.add(fragment)
                                            }
                                            if (isAdded) {
                                                liveViewPager.setAdapter(
                                                    ListPagerAdapter(
                                                        getChildFragmentManager(),
                                                        pageFragments
                                                    )
                                                )
                                            }
                                        }
                                    } else {
                                        liveViewPager.setVisibility(View.GONE)
                                        liveTitle.setVisibility(View.GONE)
                                    }
                                }
                                val models = recommendChatListResp.model
                                if (models != null) {
                                    // An empty model list hides the row. Otherwise the row is
                                    // cleared and rebuilt, so repeated refreshes do not stack
                                    // duplicate items.
                                    if (models.isEmpty()) {
                                        modelContainer.setVisibility(View.GONE)
                                    } else {
                                        modelContainer.setVisibility(View.VISIBLE)
                                        modelContainer.removeAllViews()
                                        for (i8 in models.indices) {
                                            val inflate =
                                                View.inflate(getActivity(), R.layout.item_model, null)
                                            val ivHeader =
                                                inflate.findViewById<ImageView>(R.id.iv_avatar)
                                            val status =
                                                inflate.findViewById<TextView>(R.id.uname_rbh)
                                            // The icon is loaded only while the activity is alive,
                                            // because Glide.with throws for a destroyed activity.
                                            if (activity != null
                                                && !requireActivity().isDestroyed
                                            ) {
                                                Glide.with(requireActivity())
                                                    .load(models.get(i8).icon)
                                                    .into(ivHeader)
                                            }
                                            status.setText(models.get(i8).name)
                                            // The listener receives the whole model list and this
                                            // item's index, not the single entry.
                                            inflate.setOnClickListener(
                                                ChatImageClickListener(
                                                    this@HomeFragment,
                                                    models,
                                                    i8
                                                )
                                            )
                                            // A width of 0 with weight 1 splits the row equally,
                                            // so four models each take a quarter of the width.
                                            inflate.setLayoutParams(
                                                LinearLayout.LayoutParams(
                                                    0,
                                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                                    1.0f
                                                )
                                            )
                                            modelContainer.addView(inflate)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * The argument is passed to WalletActivity as the "isShowGuide" extra. The result returns
     * through walletLauncher.
     */
    fun openWallet(i: Int) {
        val intent = Intent()
        intent.setClass(activity, WalletActivity::class.java)
        intent.putExtra("isShowGuide", i)
        walletLauncher.launch(intent)
    }

    /**
     * Swaps the top-up prompt back to the balance text. If the guide header is visible, it also
     * hides the header and dismisses the shared payment dialog; if the header is already hidden,
     * the dialog is left alone.
     */
    fun resetGuide() {
        if (binding.topUpPrompt.getVisibility() == View.VISIBLE) {
            binding.topUpPrompt.setVisibility(View.GONE)
            binding.balanceText.setVisibility(View.VISIBLE)
        }
        if (binding.header.root.getVisibility() == View.VISIBLE) {
            binding.header.root.setVisibility(View.GONE)
            PaymentDialogManager.instance.dismiss()
        }
    }

    /**
     * Enqueues HomeActivityWorker with position "app_index" when two conditions hold. The stored
     * show time, read from the "recharge" preferences under the uid plus "showActivityMillis" with
     * −1 as default, must not fall on today in the default time zone. SessionCache.isShowHomeGuide
     * must also be true. This method only reads that timestamp and never writes it.
     */
    fun scheduleHomeActivityWorker() {
        if (!AppHelper.isSameDay(
                SpUtils.getInstance("recharge")
                    .getLong(SessionCache.getUid() + "showActivityMillis", -1L),
                System.currentTimeMillis(), TimeZone.getDefault()
            )
        ) {
            if (!SessionCache.isShowHomeGuide()) {
                return
            }
            val inputData = Data.Builder()
                .putString("position", "app_index")
                .build()
            val builder = OneTimeWorkRequest.Builder(
                HomeActivityWorker::class.java
            )
            val worker = builder.setInputData(inputData).build()
            val starter = WorkManager.getInstance(requireActivity())
            starter.enqueue(Collections.singletonList(worker))
        }
    }

    companion object {
        @JvmField
        val INITIAL_PAGE: Int = 0

        // Drops entries whose uid is in the stored home user uid list
        @JvmStatic
        fun filterBlockedUsers(fragment: HomeFragment) {
            // For each stored uid, this scans the whole chat list and removes every entry whose
            // uid, as a string, equals it. The cost grows with the uid count times the list size.
            val homeUserUids = SessionCache.homeUserUids
            // With no stored uids the list is left untouched.
            if (homeUserUids.isEmpty()) {
                return
            } else {
                var i: Int = 0
                while (i < homeUserUids.size) {
                    var i3: Int = 0
                    while (i3 < fragment.recommendChatList.size) {
                        val recommendChatEntity: RecommendChatEntity =
                            fragment.recommendChatList.get(i3)
                        if (recommendChatEntity.uid.toString() == homeUserUids.get(i)) {
                            fragment.recommendChatList.removeAt(i3)
                            // Stepping back keeps the element that shifted into the removed slot
                            // from being skipped. For example, with uids [5, 7, 7, 9] and "7"
                            // stored, removal at index 1 gives [5, 7, 9]. The index stays at 1, so
                            // the second 7 is removed too, leaving [5, 9].
                            i3--
                        }
                        i3++
                    }
                    i++
                }
                return
            }
        }
    }

}
