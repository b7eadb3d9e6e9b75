/*
 * Builds a messages screen from three sources: three fixed session rows in messageListAdapter, a
 * list of other recent IM contacts in recentContactAdapter, and a grid of recommended users shown
 * when there are no other contacts, with an optional banner above them. onViewCreated starts a
 * chain: loadAccountId, then loadSessionId, then loadSystemMessage, which builds the fixed rows.
 * loadRecentContacts queries the IM SDK on its own and patches those rows in place. The chain and
 * the contact query share fields (ids, unread counters, chatContent, times): loadRecentContacts
 * writes them, and rebuilt rows read them, so a rebuild shows current counts only if the contact
 * query ran first.
 */
package com.sollenix.salvia.ui.fragment

import app.adapter.BannerImageAdapter
import app.adapter.MessageListAdapter
import app.adapter.RecommendAdapter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.a1_2
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.sollenix.salvia.MyApplication
import com.sollenix.salvia.R
import com.sollenix.salvia.api.resp.BannerResp
import com.sollenix.salvia.api.resp.MessageBoxResp
import com.sollenix.salvia.api.resp.RecommendResp
import com.sollenix.salvia.entity.HomeMessageBean
import com.sollenix.salvia.entity.MessageBox
import com.sollenix.salvia.ui.activity.BaseFragment
import com.sollenix.salvia.ui.activity.SwitchClickListener
import com.sollenix.salvia.ui.widget.MyClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yalantis.ucrop.decoration.GridSpacingItemDecoration
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import config.AppConfig
import app.databinding.FragmentNewMessageBinding
import app.event.EventBus
import app.fragments.handlers.NewMessageRefreshCallback
import app.fragments.handlers.RecentContactLongClickListener
import app.fragments.handlers.NewMessageBannerClickListener
import app.fragments.handlers.BannerPageListener
import app.fragments.handlers.NewMessageObserver
import app.fragments.handlers.RecentContactComparator
import app.fragments.handlers.NewMessageResetCallback
import app.api.ApiClient
import app.api.ApiException
import app.api.BaseObserver
import app.chat.MessageObserver
import org.json.JSONObject
import app.api.parse.BannerParser
import app.api.parse.DiceTarotParser
import app.util.SpUtils
import app.util.SessionCache
import display.DensityUtils
import views.ViewFinder
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/**
 * binding is set in onCreateView and the adapters in onViewCreated. Each network callback checks
 * getActivity() before it touches views, because results can arrive after the screen is closed.
 */
class NewMessageFragment : BaseFragment() {
    /**
     * Assigned only when every required child view is found; reading it earlier throws, since it
     * is lateinit.
     */
    lateinit var binding: FragmentNewMessageBinding
    var messageListAdapter: MessageListAdapter? = null
    var recentContactAdapter: MessageListAdapter? = null
    /**
     * Rows for messageListAdapter. Each loadAccountId replaces it with a new empty list, and
     * loadSystemMessage or refreshMessageList fills it.
     */
    var messageBeans: ArrayList<HomeMessageBean>? = null
    var recommendAdapter: RecommendAdapter? = null
    /**
     * Keyed by user_id and built only from the recommendations actually shown, at most six.
     */
    var recommendMap: HashMap<Int, RecommendResp.RecommendBean>? = null
    /**
     * Contact id of the third fixed row. loadSessionId sets it, and it must be non-null before the
     * rows are built, because both builders dereference it with !!.
     */
    var sessionId: String? = null
    /**
     * Contact id of the first fixed row; it comes from the application token or the chat-account
     * request.
     */
    var accountId: String? = null
    /**
     * Sum of unread counts over all recent contacts. It is posted as "private_chat_red_dot" and
     * reset at each contact query.
     */
    var unreadCount = 0
    /**
     * Unread count of the accountId contact only; it goes into the first row.
     */
    var systemUnreadCount = 0
    var chatContent: String = ""
    var chatTime: Long = 0
    /**
     * Unread count of the sessionId contact only; it goes into the third row.
     */
    var sessionUnreadCount = 0
    var sessionTime: Long = 0
    /**
     * Starts true and is set true again whenever the fragment is shown. While it is true,
     * loadSystemMessage and refreshMessageList rebuild all rows instead of patching the system
     * row.
     */
    var needsRefresh = true
    /**
     * Defaults to "message" and is replaced by a non-empty "r" argument. The value is handed to
     * messageListAdapter.emptyText.
     */
    var source: String = "message"
    /**
     * lazy gives one instance per fragment, so observeMessages(false) passes the NIM SDK the same
     * observer object that observeMessages(true) registered.
     */
    private val recentContactObserver by lazy { MessageObserver(this, 1) }
    private val msgStatusObserver by lazy { NewMessageObserver(this) }

    /**
     * Looks up each required child in a fixed order. id always holds the ID being tried, so when a
     * lookup returns null the run block exits early and the exception below names that view's
     * resource. Views whose results are discarded are still required to exist.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(2131558529, container, false)
        var id = 2131361908
        run {
            val banner = ViewFinder.findChildViewById<Banner<*, *>>(id, view) ?: return@run
            id = 2131362245
            val messageList = ViewFinder.findChildViewById<RecyclerView>(id, view) ?: return@run
            id = 2131362246
            val refreshLayout = ViewFinder.findChildViewById<SmartRefreshLayout>(id, view) ?: return@run
            id = 2131362247
            val contactList = ViewFinder.findChildViewById<RecyclerView>(id, view) ?: return@run
            id = 2131362332
            ViewFinder.findChildViewById<ImageView>(id, view) ?: return@run
            id = 2131362352
            ViewFinder.findChildViewById<ImageView>(id, view) ?: return@run
            id = 2131362457
            val recommendList = ViewFinder.findChildViewById<RecyclerView>(id, view) ?: return@run
            id = 2131362590
            ViewFinder.findChildViewById<MyClassicsHeader>(id, view) ?: return@run
            id = 2131362701
            val recommendLayout = ViewFinder.findChildViewById<RelativeLayout>(id, view) ?: return@run
            id = 2131363098
            val emptyText = ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
            id = 2131363019
            val followAllText = ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
            id = 2131363030
            ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
            id = 2131363220
            val lineView = ViewFinder.findChildViewById<View>(id, view) ?: return@run
            // Assumes the inflated root is a RelativeLayout; any other root type throws
            // ClassCastException here.
            val root = view as RelativeLayout
            binding = FragmentNewMessageBinding(
                root,
                banner,
                messageList,
                refreshLayout,
                contactList,
                recommendList,
                recommendLayout,
                emptyText,
                followAllText,
                lineView
            )
            return root
        }
        // Reached only when one of the lookups above returned null.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments: Bundle? = getArguments()
        // Only a non-empty "r" string overrides the default source; a missing or empty value keeps
        // "message".
        if (arguments != null && !TextUtils.isEmpty(getArguments()?.getString("r"))
        ) {
            source = getArguments()?.getString("r").toString()
        }
        // Both subscriptions are keyed by event name and pass this fragment as the owner.
        EventBus.observe(
            "chat_message_data",
            this,
            NewMessageRefreshCallback(this)
        )
        EventBus.observe(
            "system_message_data",
            this,
            NewMessageResetCallback(this)
        )
        binding.refreshLayout.setOnRefreshListener(a1_2(this, 16))

        // Two instances of the same adapter class: this one holds the fixed rows through messages,
        // and the second holds other contacts through recentContacts.
        messageListAdapter = MessageListAdapter(requireContext(), 0)
        binding.messageList.setAdapter(messageListAdapter)
        recentContactAdapter = MessageListAdapter(requireContext(), 1)
        messageListAdapter?.emptyText = source
        binding.contactList.setAdapter(recentContactAdapter)
        recentContactAdapter?.listener = RecentContactLongClickListener(this)
        // Starts the id chain that ends in loadSystemMessage, which builds the fixed rows.
        loadAccountId()
        // The span count of 3 must match the first argument of the spacing decoration; otherwise
        // the spacing would assume a different number of columns.
        val gridLayoutManager = GridLayoutManager(getActivity(), 3)
        val itemDecoration = GridSpacingItemDecoration( //设置每行放3个元素;
            3,  //每个网格间横向间距8dp;
            DensityUtils.dp2px(8f),  //开启包含边缘:每个网格在横向满3个的基础上，才会在边缘加上和每个网格相等的左右间距;
            true
        )
        binding.recommendList.addItemDecoration(itemDecoration)
        binding.recommendList.setLayoutManager(gridLayoutManager)
        // Null while the fragment is detached; the grid then has no adapter, and the later
        // recommendAdapter?. calls do nothing.
        recommendAdapter = if (activity == null) null else {
            RecommendAdapter(
                activity!!
            )
        }
        binding.recommendList.setAdapter(recommendAdapter)
        // These three loads run independently, and their results meet only through the shared
        // fields and adapters.
        loadRecentContacts()
        loadBanner()
        observeMessages(true)
    }

    /**
     * Does nothing when AppConfig.bannerEnabled is false. Otherwise it requests the "im_message"
     * banners on the io scheduler and applies them on the main thread.
     */
    fun loadBanner() {
        if (!AppConfig.bannerEnabled) {
            return
        }
        ApiClient(0).service.getBanners("im_message")
            .subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe(object : BaseObserver<JsonObject>() {
                override fun onSuccess(response: JsonObject) {
                    // Drops the result if the activity is gone or finishing, so no view is touched
                    // after the screen closes.
                    if (getActivity() == null || (getActivity() != null && getActivity()!!.isFinishing)) {
                        return
                    }
                    val bannerResp: BannerResp =
                        BannerParser.parseBanner(
                            response.toString()
                        )
                    val homeBanner: ArrayList<BannerResp.BannerEntity>? = bannerResp.items
                    // A null items list leaves the banner as it was, and an empty list hides it.
                    if (homeBanner != null) {
                        if (homeBanner.isEmpty()) {
                            binding.banner.visibility =
                                View.GONE
                        } else {
                            binding.banner.visibility =
                                View.VISIBLE
                            val bannerImageAdapter =
                                BannerImageAdapter(
                                    requireActivity(),
                                    homeBanner
                                )
                            // Keeps a 345:80 ratio on the screen width minus 30dp. Example: width
                            // 1080px at density 3 gives (1080 - 90) * 80 / 345 = 229px after
                            // integer division.
                            val bannerHeight =
                                (DensityUtils.getScreenWidth(getActivity()) - DensityUtils.dp2px(30f)) * 80 / 345
                            val layoutParams: ViewGroup.LayoutParams =
                                binding.banner.getLayoutParams()
                            // Changes the height on the banner's existing LayoutParams object
                            // rather than creating new params.
                            layoutParams.height = bannerHeight
                            binding.banner.setAdapter(bannerImageAdapter)
                            binding.banner.addBannerLifecycleObserver(this@NewMessageFragment)
                            binding.banner.setBannerRound(
                                DensityUtils.dp2px(10f).toFloat()
                            )
                            // Loop time of 3000 ms between pages.
                            binding.banner.setLoopTime(3000)
                            binding.banner.setIndicator(
                                CircleIndicator(
                                    requireActivity()
                                )
                            )
                            val colorFull: Int = ContextCompat.getColor(
                                requireContext(),
                                R.color.color_background_main
                            )
                            binding.banner.setIndicatorSelectedColor(colorFull)
                            val color: Int = ContextCompat.getColor(
                                requireContext(),
                                R.color.color_tab_item
                            )
                            binding.banner.setIndicatorNormalColor(color)
                            binding.banner.setIndicatorWidth(
                                DensityUtils.dp2px(4f),
                                DensityUtils.dp2px(4f)
                            )
                            binding.banner.setIndicatorSpace(
                                DensityUtils.dp2px(8f)
                            )
                            binding.banner.setCurrentItem(1)
                            // Logs a "message_banner_show" event for the first banner in the list,
                            // and only when that banner has an id.
                            val id = homeBanner[Companion.defaultIndex].id
                            if (id != null) {
                                logEvent2(id.toInt(), "message_banner_show")
                            }
                            binding.banner.setOnBannerListener(
                                NewMessageBannerClickListener(this@NewMessageFragment)
                            )
                            binding.banner.addOnPageChangeListener(
                                BannerPageListener(this@NewMessageFragment, homeBanner)
                            )
                        }
                    }
                }

                // Failures are ignored, so the banner keeps whatever visibility it had.
                override fun onFailure(e: ApiException) {}
                override fun onFinish() {}
            })
    }

    /**
     * Runs only when recentContactAdapter holds no contacts. When loadRecentContacts calls it,
     * this guard still sees the previous query's list, because the new list is assigned only after
     * the call.
     */
    fun loadRecommend() {
        val items =
            recentContactAdapter?.recentContacts
        if (items != null && !items.isEmpty()) {
            return
        }
        ApiClient(0).service.getRecommendUsers()
            .subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe(object : BaseObserver<JsonObject>() {
                override fun onSuccess(response: JsonObject) {
                    // If the activity is gone, the empty text is still made visible and nothing
                    // else happens.
                    if (getActivity() == null || (getActivity() != null && getActivity()!!.isFinishing)) {
                        binding.emptyText.visibility =
                            View.VISIBLE
                        return
                    }
                    val resp = RecommendResp()
                    // Parses items by hand with org.json. Elements that are not objects are
                    // skipped, missing ints become 0 and missing strings become "". skills stays
                    // unset when there is no "skills" array.
                    val array = JSONObject(response.toString()).optJSONArray("items")
                    if (array != null) {
                        val list = ArrayList<RecommendResp.RecommendBean>()
                        for (index in 0 until array.length()) {
                            val item = array.optJSONObject(index)
                            if (item != null) {
                                val bean = RecommendResp.RecommendBean()
                                bean.user_id = item.optInt("user_id")
                                bean.avatar = item.optString("avatar")
                                bean.nickname = item.optString("nickname")
                                bean.uri = item.optString("uri")
                                bean.is_follow = item.optInt("is_follow")
                                val skillArray = item.optJSONArray("skills")
                                if (skillArray != null) {
                                    val skills = ArrayList<String>()
                                    for (skillIndex in 0 until skillArray.length()) {
                                        skills.add(skillArray.optString(skillIndex))
                                    }
                                    bean.skills = skills
                                }
                                list.add(bean)
                            }
                        }
                        resp.items = list
                    }
                    val recommends = resp.items
                    // No "items" array, or an empty one, shows the empty text and leaves the
                    // recommendations hidden.
                    if (recommends == null || recommends.isEmpty()) {
                        binding.emptyText.visibility =
                            View.VISIBLE
                        return
                    }
                    val context = getActivity()
                    if (context != null) {
                        FirebaseAnalytics.getInstance(context)
                            .logEvent(
                                "message_tuijian_show",
                                null
                            )
                    }
                    binding.emptyText.visibility = View.GONE
                    binding.recommendLayout.visibility =
                        View.VISIBLE
                    recommendMap = HashMap<Int, RecommendResp.RecommendBean>()
                    val follows = ArrayList<Int>()
                    val beans = resp.items
                    // With more than 6 beans, random indexes are drawn until 6 distinct entries
                    // are collected, and repeats are rejected by contains. Example: with 10 beans,
                    // drawing 3, 7, 3, 0, 9, 1, 5 keeps 3, 7, 0, 9, 1, 5. The loop can end because
                    // more than 6 candidates exist. With 6 or fewer, every bean is shown in server
                    // order.
                    var hotList: ArrayList<RecommendResp.RecommendBean>
                    // 超过6个时随机选取6个不重复的推荐
                    if (beans!!.size > 6) {
                        hotList = ArrayList()
                        while (hotList.size < 6) {
                            val index =
                                (0 until beans.size).random()
                            val bean =
                                beans[index]
                            if (!hotList.contains(bean)) {
                                hotList.add(bean)
                            }
                        }
                    } else {
                        hotList = beans
                    }
                    // The map and follows are built only from the shown beans, so hidden
                    // candidates never enter either one.
                    for (bean in hotList) {
                        if (bean.user_id != null) {
                            recommendMap!![bean.user_id!!] = bean
                        }
                        // Beans whose is_follow equals 0 go into follows, provided they have a
                        // user_id.
                        if (bean.is_follow == Companion.defaultIndex) {
                            if (bean.user_id != null) {
                                follows.add(bean.user_id!!)
                            }
                        }
                    }
                    recommendAdapter?.recommendMaps = recommendMap!!
                    recommendAdapter?.recommendList = hotList
                    recommendAdapter?.notifyDataSetChanged()
                    recommendAdapter?.listener =
                        RecommendFollowCallback(this@NewMessageFragment, follows)
                    // The follow-all text is shown only when at least one shown bean is in
                    // follows.
                    if (follows.size > 0) {
                        binding.followAllText.visibility =
                            View.VISIBLE
                    } else {
                        binding.followAllText.visibility =
                            View.GONE
                    }
                    // The click listener and the adapter listener get the same follows list
                    // instance.
                    binding.followAllText.setOnClickListener(
                        SwitchClickListener(
                            5,
                            this@NewMessageFragment,
                            follows
                        )
                    )
                }

                // A request failure shows the empty text.
                override fun onFailure(e: ApiException) {
                    binding.emptyText.visibility =
                        View.VISIBLE
                }

                override fun onFinish() {}
            })
    }

    /**
     * Resets messageBeans to a new empty list; the adapter keeps its old list until a rebuild
     * assigns the new one. A non-empty application token is used directly as accountId. Otherwise
     * the chat account is fetched, and its failure ends the chain silently.
     */
    fun loadAccountId() {
        messageBeans = ArrayList()
        if (TextUtils.isEmpty(MyApplication.getInstance().token)) {
            ApiClient(0).service.getChatAccount()
                .subscribeOn(Schedulers.io()).observeOn(
                    AndroidSchedulers.mainThread()
                )
                .subscribe(object : BaseObserver<JsonObject>() {
                    override fun onSuccess(response: JsonObject) {
                        accountId = response["accid"].asString
                        loadSessionId()
                    }

                    override fun onFailure(e: ApiException) {}
                    override fun onFinish() {}
                })
        } else {
            accountId = MyApplication.getInstance().token
            loadSessionId()
        }
    }

    /**
     * A non-empty tarotCouponId from the application is used directly. Otherwise the id is
     * fetched, stored in SpUtils under "tarotcouponId" and used as sessionId. Either path
     * continues to loadSystemMessage, and a failed request stops the chain.
     */
    fun loadSessionId() {
        if (TextUtils.isEmpty(MyApplication.getInstance().tarotCouponId)) {
            ApiClient(0).service.initServiceChat(0)
                .subscribeOn(Schedulers.io()).observeOn(
                    AndroidSchedulers.mainThread()
                )
                .subscribe(object : BaseObserver<JsonObject>() {
                    override fun onSuccess(response: JsonObject) {
                        val jsonObject = JSONObject(
                            response.toString()
                        )
                        val accid = jsonObject.optString("accid")
                        SpUtils.getInstance().putString(
                            "tarotcouponId",
                            accid
                        )
                        sessionId = accid
                        loadSystemMessage()
                    }

                    override fun onFailure(e: ApiException) {}
                    override fun onFinish() {}
                })
        } else {
            sessionId = MyApplication.getInstance().tarotCouponId
            loadSystemMessage()
        }
    }

    /**
     * Fetches message boxes and keeps the first one whose thread_id is 1000. A non-null list
     * either rebuilds the rows or patches the system row, depending on needsRefresh. A null list,
     * or a failed request while the activity is alive, falls back to refreshMessageList.
     */
    fun loadSystemMessage() {
        ApiClient(0).service.getMessageBoxes(15)
            .subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe(object : BaseObserver<JsonArray>() {
                override fun onSuccess(response: JsonArray) {
                    if (getActivity() == null || (getActivity() != null && getActivity()!!.isFinishing)) {
                        return
                    }
                    val messages: MessageBoxResp =
                        DiceTarotParser.parseMessageBoxes(
                            response.toString()
                        )
                    if (messages.messages != null) {
                        var box: MessageBox? =
                            null
                        for (boxTemp in messages.messages!!) {
                            if (boxTemp.thread_id == 1000) {
                                box = boxTemp
                                break
                            }
                        }
                        // Rebuilds the rows in a fixed order: the accountId row, then the box row
                        // (only if a box matched), then the sessionId row. Counts and times come
                        // from the fields that the last contact query filled.
                        if (needsRefresh) {
                            messageBeans?.clear()
                            messageBeans?.add(
                                HomeMessageBean(
                                    messageListAdapter?.serviceKey ?: "",
                                    getString(R.string.title_session_all),
                                    chatContent,
                                    accountId,
                                    systemUnreadCount,
                                    chatTime
                                )
                            )
                            if (box != null) {
                                messageBeans?.add(
                                    HomeMessageBean(
                                        messageListAdapter?.systemKey ?: "",
                                        getString(R.string.title_session),
                                        box.content,
                                        "",
                                        box.unread_cnt,
                                        box.ts * 1000
                                    )
                                )
                            }
                            // Uses the last cached text of the sessionId conversation, falling
                            // back to a default string when it is null or empty.
                            var content =
                                SessionCache.getLastTarotMsg()
                            if (content == null || content.length == 0) {
                                content = requireContext().getString(R.string.default_session_content)
                            }
                            messageBeans?.add(
                                HomeMessageBean(
                                    messageListAdapter?.recommendKey ?: "",
                                    getString(R.string.title_session_system),
                                    content,
                                    sessionId!!,
                                    sessionUnreadCount,
                                    sessionTime
                                )
                            )
                            // Without an adapter the rebuilt list is kept in messageBeans but
                            // never shown.
                            val adapter = messageListAdapter ?: return
                            adapter.messages = messageBeans
                            adapter.notifyDataSetChanged()
                            return
                        }
                        // Patch mode: finds the row whose messageSessionId is "", which only the
                        // box row is given, updates it in place from the box, and posts the box's
                        // unread count as "system_message_red_dot".
                        if (box != null) {
                            val homeMessageBean =
                                messageListAdapter?.messages?.firstOrNull { homeMessageBean: HomeMessageBean ->
                                    homeMessageBean
                                        .messageSessionId == ""
                                }
                            if (homeMessageBean != null) {
                                homeMessageBean.messageName =
                                    box.title
                                homeMessageBean.messageContent =
                                    box.content
                                homeMessageBean.messageUnCount =
                                    box.unread_cnt
                                homeMessageBean.messageTime =
                                    box.ts * 1000
                            }
                            recentContactAdapter?.notifyDataSetChanged()
                            EventBus.post(
                                "system_message_red_dot",
                                box.unread_cnt
                            )
                        }
                        // A non-null list with no matching box also returns here and leaves the
                        // rows unchanged.
                        return
                    }
                    // Reached only when the parsed messages list is null.
                    refreshMessageList(this@NewMessageFragment)
                }

                override fun onFailure(e: ApiException) {
                    if (getActivity() != null && !getActivity()!!.isFinishing) {
                        refreshMessageList(this@NewMessageFragment)
                    }
                }

                override fun onFinish() {}
            })
    }

    /**
     * If the IM client is not logged in, it starts a login and returns. The "nim_logined"
     * subscription in observeMessages calls this method again when that event arrives.
     */
    fun loadRecentContacts() {
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            MyApplication.getInstance().loginNim()
            return
        }
        NIMClient.getService(MsgService::class.java).queryRecentContacts()
            .setCallback(object : RequestCallbackWrapper<List<RecentContact>>() {
                override fun onResult(i: Int, recentContacts: List<RecentContact>, throwable: Throwable?) {
                    if (getActivity() != null && !getActivity()!!.isFinishing) {
                        // Counters and chat fields are reset before summing, so repeated queries
                        // do not add to old totals.
                        unreadCount = 0
                        systemUnreadCount = 0
                        chatContent = ""
                        chatTime = 0
                        sessionUnreadCount = 0
                        sessionTime = 0
                        // Only result code 200 counts as success; any other code shows the empty
                        // text and a toast with the code.
                        if (i.toShort() == 200.toShort()) {
                            if (!recentContacts.isEmpty()) {
                                binding.emptyText.visibility =
                                    View.GONE
                                binding.recommendLayout.visibility =
                                    View.GONE
                                val filterResult =
                                    ArrayList<RecentContact>()
                                // Sorts each contact into one of three groups: the accountId
                                // contact patches the first row and the chat fields, the sessionId
                                // contact caches its text and patches the third row, and every
                                // other contact goes into filterResult. All three groups add to
                                // unreadCount. Example: unread counts of 2 (accountId), 1
                                // (sessionId), 3 and 4 give unreadCount 10, systemUnreadCount 2,
                                // sessionUnreadCount 1 and two filtered contacts.
                                for (recent in recentContacts) {
                                    val contactId = recent.contactId
                                    if (contactId == accountId) {
                                        // If the rows are not built yet, no row matches and
                                        // nothing is patched; the fields set below still feed the
                                        // next rebuild.
                                        val homeMessageBean =
                                            messageListAdapter?.messages?.firstOrNull { homeMessageBean: HomeMessageBean ->
                                                homeMessageBean
                                                    .messageSessionId == accountId
                                            }
                                        if (homeMessageBean != null) {
                                            homeMessageBean.messageSessionId = recent.contactId
                                            homeMessageBean.messageContent =
                                                recentContactAdapter?.getContentText(
                                                    recent
                                                ).toString()
                                            homeMessageBean.messageUnCount = recent.unreadCount
                                            homeMessageBean.messageTime = recent.time
                                        }
                                        unreadCount += recent.unreadCount
                                        systemUnreadCount += recent.unreadCount
                                        chatContent = recentContactAdapter?.getContentText(
                                            recent
                                        ).toString()
                                        chatTime = recent.time
                                    } else if (contactId == sessionId) {
                                        // Caches the text in SessionCache, so a later rebuild of
                                        // the third row can show it even without a fresh query.
                                        SessionCache.setLastTarotMsg(
                                            recentContactAdapter?.getContentText(recent).toString()
                                        )
                                        val homeMessageBean =
                                            messageListAdapter?.messages?.firstOrNull { homeMessageBean: HomeMessageBean ->
                                                homeMessageBean
                                                    .messageSessionId == sessionId
                                            }
                                        if (homeMessageBean != null) {
                                            homeMessageBean.messageSessionId = recent.contactId
                                            homeMessageBean.messageContent = SessionCache.getLastTarotMsg()
                                            homeMessageBean.messageUnCount = recent.unreadCount
                                            homeMessageBean.messageTime = recent.time
                                        }
                                        unreadCount += recent.unreadCount
                                        sessionUnreadCount += recent.unreadCount
                                        sessionTime = recent.time
                                    } else {
                                        unreadCount += recent.unreadCount
                                        filterResult.add(recent)
                                    }
                                }
                                // With no other contacts, recommendations are requested; otherwise
                                // the empty text and the recommendations are hidden.
                                if (filterResult.size <= 0) {
                                    loadRecommend()
                                } else {
                                    binding.emptyText.visibility =
                                        View.GONE
                                    binding.recommendLayout.visibility =
                                        View.GONE
                                }
                                // The comparator runs only when there are at least two contacts to
                                // order.
                                if (filterResult.size > 1) {
                                    filterResult.sortWith(
                                        RecentContactComparator<RecentContact>()
                                    )
                                }
                                recentContactAdapter?.recentContacts = filterResult
                                recentContactAdapter?.notifyDataSetChanged()
                                messageListAdapter?.notifyDataSetChanged()
                                // Posts the total, which includes the two fixed-session contacts.
                                EventBus.post("private_chat_red_dot", unreadCount)
                            } else {
                                // With an empty contact list unreadCount stays 0, and
                                // recommendations are requested.
                                loadRecommend()
                                recentContactAdapter?.recentContacts = ArrayList()
                                recentContactAdapter?.notifyDataSetChanged()
                                EventBus.post(
                                    "private_chat_red_dot",
                                    unreadCount
                                )
                            }
                        } else {
                            binding.emptyText.visibility =
                                View.VISIBLE
                            Toast.makeText(
                                getActivity(),
                                String.format(
                                    getString(R.string.request_message),
                                    i
                                ), Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    }
                }
            })
    }

    /**
     * Unregisters the NIM observers by passing false.
     */
    override fun onDestroy() {
        super.onDestroy()
        observeMessages(false)
    }

    /**
     * Each time the fragment is shown again, it forces a rebuild and reruns the id chain. The
     * contact query is not rerun here, so the rows use the counters from the last query.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            needsRefresh = true
            loadAccountId()
        }
    }

    /**
     * init true registers and false unregisters both NIM observers, using the same lazy instances
     * each time. The "nim_logined" subscription reruns loadRecentContacts.
     */
    fun observeMessages(init: Boolean) {
        val msgServiceObserve =
            NIMClient.getService(MsgServiceObserve::class.java)
        msgServiceObserve.observeRecentContact(
            recentContactObserver,
            init
        )
        msgServiceObserve.observeMsgStatus(
            msgStatusObserver, init
        )
        EventBus.observe(
            "nim_logined",
            this
        ) { _: String ->
            loadRecentContacts()
        }
    }

    /**
     * Logs the event with an int "id" parameter, and skips logging while the fragment has no
     * activity.
     */
    fun logEvent2(id: Int, event: String) {
        val bundle = Bundle()
        bundle.putInt("id", id)
        if (getActivity() != null) {
            FirebaseAnalytics.getInstance(getActivity()!!).logEvent(event, bundle)
        }
    }

    companion object {
        /**
         * Used as the index of the first banner, as the is_follow value that puts a bean into
         * follows, and as the zero count and time of the fallback box row.
         */
        const val defaultIndex = 0
        /**
         * Fallback rebuild used when no box data is available. It runs only while needsRefresh is
         * true and builds the same three rows, but the middle row uses the title string as both
         * name and content, with an empty session id and zero count and time. fragment.sessionId
         * must be non-null, or the !! throws.
         */
        fun refreshMessageList(fragment: NewMessageFragment) {
            if (fragment.needsRefresh) {
                fragment.messageBeans?.clear()
                fragment.messageBeans?.add(
                    HomeMessageBean(
                        fragment.messageListAdapter?.serviceKey ?: "",
                        fragment.getString(R.string.title_session_all),
                        fragment.chatContent,
                        fragment.accountId,
                        fragment.systemUnreadCount,
                        fragment.chatTime
                    )
                )
                fragment.messageBeans?.add(
                    HomeMessageBean(
                        fragment.messageListAdapter?.systemKey ?: "",
                        fragment.getString(R.string.title_session),
                        fragment.getString(R.string.title_session),
                        "",
                        Companion.defaultIndex,
                        Companion.defaultIndex.toLong()
                    )
                )
                var content =
                    SessionCache.getLastTarotMsg()
                if (content == null || content.length == 0) {
                    content = fragment.requireContext().getString(R.string.default_session_content)
                }
                fragment.messageBeans?.add(
                    HomeMessageBean(
                        fragment.messageListAdapter?.recommendKey ?: "",
                        fragment.getString(R.string.title_session_system),
                        content,
                        fragment.sessionId!!,
                        fragment.sessionUnreadCount,
                        fragment.sessionTime
                    )
                )
                val adapter = fragment.messageListAdapter
                if (adapter != null) {
                    adapter.messages = fragment.messageBeans
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
