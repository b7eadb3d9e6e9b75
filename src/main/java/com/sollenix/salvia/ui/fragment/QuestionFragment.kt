/*
 * Shows a paged list of forum question posts with a header of action buttons, on top of the
 * sign-in views the superclass manages. onCreateView binds the layout by id and throws, naming the
 * first view it cannot find. onViewCreated builds a ForumAdapter inside a HeaderFooterAdapter,
 * wires clicks, refresh, load-more and EventBus handlers, and loads the first page. loadPosts asks
 * for ten posts, using the last shown post id as the cursor for more. JsonResultCallback then
 * replaces or extends the shared items list, drops blocked ids and redraws.
 */
package com.sollenix.salvia.ui.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.z0_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ForumAdapter
import app.api.ApiClient
import app.api.ApiException
import app.api.BaseObserver
import app.api.parse.ResponseParsers
import app.billing.BillingHelper as BillingManager
import app.billing.PaymentDialogManager
import app.billing.RechargeInfoFetcher
import app.databinding.ItemHeaderBinding
import app.databinding.MainBinding
import app.fragments.handlers.FragmentDataCallback
import app.fragments.handlers.FragmentResultHandler2
import app.fragments.handlers.QuestionFragmentHandler as NewGuideObserver
import app.fragments.handlers.QuestionProgressObserver
import app.fragments.handlers.QuestionFragmentHandler as TarotGameUpdateObserver
import app.listeners.ClickRouter
import app.listeners.ClickRouter2
import app.listeners.SwitchClickListener
import app.listeners.ViewClickDispatcher
import app.ui.HeaderFooterAdapter
import app.util.SessionCache
import app.util.SpUtils
import app.util.WeakHandler
import app.dispatch3.ActionDispatcher
import unnamed.DelegatingHandler
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sollenix.salvia.R
import com.sollenix.salvia.api.resp.ForumInterlocutionResp
import com.sollenix.salvia.entity.ForumInterlocutionEntity
import com.sollenix.salvia.ui.activity.ResultDispatcher
import com.sollenix.salvia.ui.activity.ResultHandler
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.json.JSONException
import config.AppConfig
import views.ViewFinder
import app.event.EventBus
import mainthread.MainThreadScheduler
import app.rx.IoScheduler

/**
 * The items list is shared with the adapter after each load. showLoading decides whether requests
 * show and hide the loading indicator.
 */
open class QuestionFragment : BaseSignFragment() {
    /**
     * After every load the adapter gets this same ArrayList instance, so changes here are what the
     * adapter draws.
     */
    var items: ArrayList<ForumInterlocutionEntity> = ArrayList()
    lateinit var binding: MainBinding
    var analytics: FirebaseAnalytics? = null
    lateinit var hostActivity: Activity
    var askButton: TextView? = null
    var answerButton: TextView? = null
    var tarotButton: TextView? = null
    var guideTarget: TextView? = null
    var adapter: ForumAdapter? = null
    var wrapperAdapter: HeaderFooterAdapter? = null
    var askLayout: RelativeLayout? = null
    var tipText: TextView? = null
    var tipLayout: LinearLayout? = null

    /**
     * Created in onViewCreated on the main looper; WeakHandler holds the fragment for it.
     */
    lateinit var handler: FragmentHandler
    var showLoading = true

    companion object {
        const val DEFAULT_MODE = 0

        // Drops the loaded posts whose ids are in the cached block list
        @JvmStatic
        fun removeBlockedPosts(fragment: QuestionFragment) {
            // For each blocked id, scans items and steps j back after each removal so the shifted
            // next item is checked too. E.g. ids [a, b, a] with block list [a] end as [b].
            // AppConfig.disablePostFilter turns this off.
            val list: ArrayList<String> = SessionCache.qaPostIds
            if (list.isNotEmpty() && !AppConfig.disablePostFilter) {
                for (i in 0 until list.size) {
                    var j = 0
                    while (j < fragment.items.size) {
                        if (list[i] == fragment.items[j].getPostId()) {
                            fragment.items.removeAt(j)
                            j--
                        }
                        j++
                    }
                }
            }
        }
    }

    /**
     * context must be an Activity, or the cast throws.
     */
    final override fun onAttach(context: Context) {
        super.onAttach(context)
        hostActivity = context as Activity
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.bs, container, false)
        // Id of the required child view that is being looked up; reported if it is missing
        var missingId = 2131361915
        // bind@ exits on the first view that is absent. missingId then holds that view's id, and
        // its resource name goes into the exception below.
        run bind@{
            val headerView = ViewFinder.findChildViewById<View>(2131361915, view) ?: return@bind
            val header = ItemHeaderBinding.bind(headerView)
            missingId = 2131362051
            val signLayoutView = ViewFinder.findChildViewById(2131362051, view) as RelativeLayout? ?: return@bind
            missingId = 2131362357
            val startIcon = ViewFinder.findChildViewById(2131362357, view) as ImageView? ?: return@bind
            missingId = 2131362366
            val signIconView = ViewFinder.findChildViewById(2131362366, view) as ImageView? ?: return@bind
            missingId = 2131362425
            val endIcon = ViewFinder.findChildViewById(2131362425, view) as ImageView? ?: return@bind
            missingId = 2131362466
            val recyclerView = ViewFinder.findChildViewById(2131362466, view) as RecyclerView? ?: return@bind
            missingId = 2131362469
            // Some views are only checked for presence and are not kept.
            ViewFinder.findChildViewById(2131362469, view) as LinearLayout? ?: return@bind
            missingId = 2131362711
            val refreshLayout = ViewFinder.findChildViewById(2131362711, view) as SmartRefreshLayout? ?: return@bind
            missingId = 2131362898
            val signedLayoutView = ViewFinder.findChildViewById(2131362898, view) as RelativeLayout? ?: return@bind
            missingId = 2131362925
            val topLayout = ViewFinder.findChildViewById(2131362925, view) as RelativeLayout? ?: return@bind
            missingId = 2131362929
            ViewFinder.findChildViewById(2131362929, view) as RelativeLayout? ?: return@bind
            missingId = 2131363085
            ViewFinder.findChildViewById(2131363085, view) as TextView? ?: return@bind
            missingId = 2131362978
            val monthTextView = ViewFinder.findChildViewById(2131362978, view) as TextView? ?: return@bind
            missingId = 2131362979
            val dayTextView = ViewFinder.findChildViewById(2131362979, view) as TextView? ?: return@bind
            missingId = 2131363092
            ViewFinder.findChildViewById(2131363092, view) as TextView? ?: return@bind
            missingId = 2131363040
            val rewardTextView = ViewFinder.findChildViewById(2131363040, view) as TextView? ?: return@bind
            missingId = 2131363041
            val signedTextView = ViewFinder.findChildViewById(2131363041, view) as TextView? ?: return@bind
            missingId = 2131363184
            val titleView = ViewFinder.findChildViewById(2131363184, view) as TextView? ?: return@bind
            missingId = 2131363045
            val hintView = ViewFinder.findChildViewById(2131363045, view) as TextView? ?: return@bind
            // The root is cast and returned only after every lookup has succeeded.
            val root = view as RelativeLayout
            binding = MainBinding(
                root, header, signLayoutView, startIcon, signIconView, endIcon, recyclerView,
                refreshLayout, signedLayoutView, topLayout, monthTextView, dayTextView,
                rewardTextView, signedTextView, titleView, hintView
            )
            // These fields are not declared in this class; the superclass reads them for its
            // sign-in views.
            signLayout = signLayoutView
            monthText = monthTextView
            dayText = dayTextView
            signedLayout = signedLayoutView
            rewardText = rewardTextView
            signedText = signedTextView
            signIcon = signIconView
            return root
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Each time the tab becomes visible, a first-charge session asks RechargeInfoFetcher again,
     * and FragmentResultHandler2 code 2 handles the answer; otherwise the guide header is hidden.
     */
    final override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (SessionCache.isFirstCharge()) {
                val fetcher = RechargeInfoFetcher.instance
                fetcher.fetchFirstCharge(FragmentResultHandler2(this, 2))
            } else {
                hideGuide()
            }
        }
    }

    final override fun onSignStatusLoaded() {
    }

    final override fun onResume() {
        super.onResume()
        // Logs askTab_show on every resume once analytics has been created.
        analytics?.logEvent("askTab_show", null)
    }

    /**
     * Sets up analytics, the handler, the adapter with its header row and the listeners, then
     * loads page 1. The header's buttons are bound only when the activity is not finishing, and
     * the click wiring below relies on them with !!.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (hostActivity?.isFinishing == false) {
            this.analytics = FirebaseAnalytics.getInstance(hostActivity!!)
        }
        handler = FragmentHandler(this, Looper.getMainLooper())
        binding.tab2.visibility = View.GONE
        binding.leftIcon.visibility = View.VISIBLE
        if (hostActivity?.isFinishing == false) {
            val forumAdapter = ForumAdapter(hostActivity!!)
            adapter = forumAdapter
            wrapperAdapter = HeaderFooterAdapter(forumAdapter)
            val layoutManager = LinearLayoutManager(hostActivity)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            binding.recyclerView.apply {
                this.layoutManager = layoutManager
                this.adapter = wrapperAdapter
            }
        }
        if (hostActivity?.isFinishing == false) {
            val headerView = LayoutInflater.from(hostActivity).inflate(
                R.layout.item_forum_header,
                binding.recyclerView,
                false
            )
            askLayout = headerView.findViewById(R.id.ask_layout)
            askButton = headerView.findViewById(R.id.ask_button)
            answerButton = headerView.findViewById(R.id.answer_button)
            tarotButton = headerView.findViewById(R.id.tarot_button)
            tipText = headerView.findViewById(R.id.tip_text)
            tipLayout = headerView.findViewById(R.id.tip_layout)
            guideTarget = headerView.findViewById(R.id.guide_target)
            // The inflated header becomes the first row of the wrapped list.
            wrapperAdapter!!.addHeader(headerView)
        }
        if (SessionCache.isFirstCharge()) {
            val fetcher = RechargeInfoFetcher.instance
            fetcher.fetchFirstCharge(FragmentResultHandler2(this, 2))
        } else {
            hideGuide()
        }
        loadPosts(1)
        // Registers FragmentDataCallback code 1 with the shared billing instance.
        val billingManager = BillingManager.instanceHolder.value
        billingManager.register(FragmentDataCallback(this, 1))
        askLayout!!.setOnClickListener(SwitchClickListener(this, 21))
        askButton!!.setOnClickListener(ClickRouter(this, 22))
        answerButton!!.setOnClickListener(ViewClickDispatcher(this, 21))
        tarotButton!!.setOnClickListener(ClickRouter2(this, 17))
        binding.refreshLayout.apply {
            setOnRefreshListener(DelegatingHandler(this@QuestionFragment, 19))
            setOnLoadMoreListener(ActionDispatcher(this@QuestionFragment, 23))
        }

        adapter!!.listener = z0_2(this, 17)

        EventBus.observe("update_tarot_game", this, TarotGameUpdateObserver(this, 0))
        EventBus.observe("showNewGuide", this, NewGuideObserver(this, 2))
        EventBus.observe("showGuide", this, ResultDispatcher(this, 2))

        EventBus.observe("updateWalletLayout", this, ResultHandler(this, 3))

        // Int events go to QuestionProgressObserver, which is not given this fragment as owner,
        // unlike the keyed subscriptions above.
        EventBus.observeType(Int::class.javaObjectType, QuestionProgressObserver(this))
    }

    /**
     * Acts only while the guide header is visible: it hides the header and dismisses the payment
     * dialog instance.
     */
    fun hideGuide() {
        if (binding.header.root.visibility == View.VISIBLE) {
            binding.header.root.visibility = View.GONE
            val lazyInstance = PaymentDialogManager.lazyInstance
            PaymentDialogManager.instance.dismiss()
        }
    }

    /** Loads the forum list again from the start (mode 1), e.g. after a question was asked. */
    fun refreshData() {
        loadPosts(1)
    }

    /**
     * Skips when the header row was not built. While the guide preference is still true (its
     * default), it posts the target's on-screen y coordinate under show_question_guide.
     */
    fun showQuestionGuide() {
        if (guideTarget == null) {
            return
        }
        val shouldShow = SpUtils.getInstance("guide")
            .getBoolean("isShowQuestionGuide", true)
        if (shouldShow) {
            val location = IntArray(2)
            guideTarget?.getLocationOnScreen(location)
            EventBus.post("show_question_guide", location[1])
        }
    }

    /**
     * Mode 1 sends an empty cursor and reloads from the start. Mode 2 sends the id of the
     * adapter's last post, e.g. posts [p1..p10] give "p10". Any other mode sends an empty cursor,
     * and the callback ignores its result.
     */
    fun loadPosts(mode: Int) {
        var postId = ""
        val adapter = adapter
        if (adapter != null && mode != 1) {
            if (mode == 2) {
                if (adapter.getItemCount() > 0) {
                    val list: ArrayList<ForumInterlocutionEntity> = adapter.items
                    val lastIdx = list.size - 1
                    postId = list[lastIdx].getPostId()
                }
            }
        }
        val service = ApiClient(0).service
        val callback = this.JsonResultCallback(mode)
        service.getForumInterlocutions(10, postId)
            .subscribeOn(IoScheduler.io)
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(callback)
    }

    /**
     * Main-looper handler that holds the fragment through WeakHandler.
     */
    class FragmentHandler(fragment: QuestionFragment, looper: Looper) :
        WeakHandler<QuestionFragment>(fragment, looper)

    /**
     * Turns the forum response for one mode into list updates; it returns early when the activity
     * is finishing.
     */
    private inner class JsonResultCallback(private val mode: Int) : BaseObserver<Any>() {
        override fun onStart() {
            if (showLoading) {
                this@QuestionFragment.showLoading()
            }
        }

        override fun onSuccess(data: Any) {
            val element: JsonElement = data as JsonObject
            val fragment = this@QuestionFragment
            val activity = fragment.hostActivity
            if (activity == null || activity.isFinishing) {
                return
            }
            val resp: ForumInterlocutionResp = try {
                ResponseParsers.parseForumInterlocution(element.toString())
            } catch (e: JSONException) {
                throw RuntimeException(e)
            }
            if (showLoading) {
                dismissLoading()
            }
            // The tip text becomes visible after any successful load.
            tipText!!.visibility = View.VISIBLE
            when (mode) {
                1 -> {
                    binding.refreshLayout.finishRefresh(true)
                    // Mode 1 replaces the list with the new page before filtering blocked posts.
                    items = resp.items
                    removeBlockedPosts(this@QuestionFragment)
                    adapter!!.apply {
                        this.items = this@QuestionFragment.items
                        notifyDataSetChanged()
                    }
                }

                2 -> {
                    binding.refreshLayout.finishLoadMore(true)
                    items.addAll(resp.items)
                    removeBlockedPosts(this@QuestionFragment)
                    // the adapter shows the same list (set by the refresh), filtered, the page added once
                    adapter!!.apply {
                        this.items = this@QuestionFragment.items
                        notifyDataSetChanged()
                    }
                }
            }
        }

        /**
         * Ends the refresh or load-more spinner with a failed state, matching the mode that
         * started it.
         */
        override fun onFailure(e: ApiException) {
            val fragment = this@QuestionFragment
            val activity = fragment.hostActivity
            if (activity == null || activity.isFinishing) {
                return
            }
            if (showLoading) {
                dismissLoading()
            }
            when (mode) {
                1 -> binding.refreshLayout.finishRefresh(false)
                2 -> binding.refreshLayout.finishLoadMore(false)
            }
        }
    }
}
