/*
 * Runs the wallet screen, where the user sees their balance, picks a pay type and a diamond pack,
 * and buys it through Play billing. setupListeners reads a guide flag and a source tag from the
 * launch extras and then from the intent JSON. It loads the balance, then either the diamond list
 * for a fixed channel or the server's pay types. It also starts the shared GooglePayManager
 * billing client and reloads purchases stored for the current uid. Product ids are gathered into
 * productIds and queried through GooglePayManager; purchaseProduct later reads skuDetailsMap.
 * Every view access goes through binding, which only exists once createContentView has run.
 */
package com.sollenix.salvia.ui.activity

import app.adapter.DiamondAdapter
import app.adapter.PayTypeAdapter
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.emoji2.text.n_2
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiClient
import app.api.ApiException
import app.api.BaseObserver
import app.billing.BillingConnectionListener
import app.billing.RechargeInfoFetcher
import app.billing.GooglePayManager
import app.callback.PurchaseRestoreCallback
import click.DispatchClickListener
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonObject
import com.sollenix.salvia.R
import com.sollenix.salvia.entity.DiamondBean
import com.sollenix.salvia.entity.PayTypeBean
import com.sollenix.salvia.entity.RechargeBody
import com.sollenix.salvia.ui.widget.MyGridView
import com.sollenix.salvia.util.googlepay.LocalJsonBean
import config.AppConfig
import app.databinding.ActivityWalletBinding
import display.DensityUtils
import views.ViewFinder
import app.event.EventBus
import androidx.activity.result.contract.ActivityResultContracts
import app.listeners.ClickRouter2
import app.listeners.ClickRouter
import app.listeners.ViewClickDispatcher
import app.api.model.BaseResponse
import unnamed.DelegatingHandler
import unnamed.MultiHandler
import unnamed.PathJoiner
import app.util.AppHelper
import app.util.SessionCache
import java.math.BigDecimal
import java.math.RoundingMode
import org.json.JSONException
import org.json.JSONObject
import org.litepal.LitePal
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class WalletActivity : NewBaseActivity() {
    companion object {
        /**
         * Starting value of selectedPayType; 0 picks the first branch in the visibility helpers
         * below.
         */
        @JvmField
        val DEFAULT_PAY_TYPE = 0

        @JvmField
        val DEFAULT_FLAG = 0

        /**
         * The radio group and the USDT label follow the payType argument, while the close-tips
         * area and the amount cards follow the stored selectedPayType. setCouponVisibility passes
         * the field, so both groups then agree. Visibility 0 is View.VISIBLE and 8 is View.GONE;
         * for example payType 1 hides rgRechargeKind and shows tvUsdt.
         */
        @JvmStatic
        fun updatePayTypeVisibility(activity: WalletActivity, payType: Int) {
            activity.binding.rgRechargeKind.visibility = if (payType == 0) 0 else 8
            activity.binding.ivCloseTips.visibility = if (activity.selectedPayType == 0) 0 else 8
            activity.binding.tvUsdt.visibility = if (payType == 1) 0 else 8
            activity.binding.llAmountCards.visibility = if (activity.selectedPayType == 1) 0 else 8
            if (payType == 1) {
                activity.binding.llTips.setBackgroundColor(ContextCompat.getColor(activity, 2131100634))
                // The tips flag is one-shot: it is cleared before the tips are shown, so whichever
                // of this path or the diamond-list load reaches it first shows them, and only
                // once.
                if (activity.pendingRechargeTips == 1) {
                    activity.pendingRechargeTips = 0
                    activity.showRechargeTips()
                }
            }
        }

        @JvmStatic
        fun switchPayType(activity: WalletActivity, payType: Int) {
            activity.selectedPayType = payType
            activity.binding.ivCloseTips.visibility = if (payType == 0) 0 else 8
            activity.binding.llAmountCards.visibility = if (payType == 1) 0 else 8
            activity.loadPayNote(if (payType == 0) 1 else activity.payChannel)
            // Type 0 queries store details for the single recharge product, but only when
            // guideShown is 1.
            if (payType == 0 && activity.guideShown == 1) {
                activity.purchaseRechargeProduct()
            }
            // Store products are queried only for channel 1, the channel setupListeners names
            // "Google".
            if (payType == 1 && activity.payChannel == 1) {
                activity.purchaseAllDiamondProducts()
            }
        }

        @JvmStatic
        fun onAddToCartTracked(activity: WalletActivity) {
            activity.walletSource = PathJoiner.join(activity.walletSource, "...walletfirst")
            AppsFlyerLib.getInstance().logEvent(activity, "af_add_to_cart", null)
            FirebaseAnalytics.getInstance(activity).logEvent("add_to_cart", null)
            activity.purchaseProduct(activity.rechargeProductId)
            activity.walletSource = activity.sourceTag
        }

        @JvmStatic
        fun sendOrderRequest(orderId: String?, json: String?) {
            ApiClient(0).service.reportOrder(orderId, json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<JsonObject>() {
                    override fun onSuccess(response: JsonObject) {}
                    override fun onFailure(e: ApiException) {}
                    override fun onStart() {}
                })
        }
    }

    /**
     * Created by initPayTypeList. While it is null, the listener assignment in initViews has no
     * effect, so the adapters must exist before initViews runs.
     */
    var payTypeAdapter: PayTypeAdapter? = null
    var diamondAdapter: DiamondAdapter? = null
    var lastOrderId: String? = null
    /**
     * Assigned only in createContentView. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityWalletBinding
    var payTypes: ArrayList<PayTypeBean>? = null
    /**
     * 1 means the recharge tips should be shown once, when the screen is ready. It comes from
     * "isShowGuide" in the extras or in the intent JSON.
     */
    var pendingRechargeTips = 0
    var selectedPayType = DEFAULT_PAY_TYPE
    var guideShown = 0
    /**
     * The tag passed to adapters and to GooglePayManager.purchaseSource. An "r" value is combined
     * into it in setupListeners.
     */
    var walletSource = "wallet"
    var currency = ""
    /**
     * Channel code sent to the diamond and pay-note requests. It is 3 until setupListeners sets 1
     * or the pay-type callback changes it.
     */
    var payChannel = 3
    var channelName = ""
    var diamonds = ArrayList<DiamondBean>()
    var selectedDiamondIndex = -1
    /**
     * Replaced by a fresh list before each store query, never appended to across queries.
     */
    var productIds = ArrayList<String>()
    /**
     * Product details keyed by product id. While it is empty, purchaseProduct queries the product
     * instead of launching a purchase.
     */
    var skuDetailsMap = HashMap<String, com.android.billingclient.api.ProductDetails>()
    var rechargeProductId = ""
    var firstLoad = true
    /**
     * Holds walletSource as it was right after the "r" value was applied; onAddToCartTracked
     * resets walletSource from it.
     */
    var sourceTag = ""
    /**
     * Registered as a field initializer, so registration happens during construction, which
     * registerForActivityResult requires before the activity is started. Both launchers use the
     * same handler kind.
     */
    val purchaseLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        MultiHandler(this, 16)
    )
    val failRechargeLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        MultiHandler(this, 16)
    )

    /**
     * Intent extras are read first and the intent JSON second, so a key present in both ends with
     * the JSON value. Each "r" rebuilds walletSource from that value, the "..." separator and the
     * previous walletSource.
     */
    override fun setupListeners() {
        if (intent.hasExtra("isShowGuide")) {
            pendingRechargeTips = intent.getIntExtra("isShowGuide", 0)
        }
        if (intent.hasExtra("r")) {
            walletSource = androidx.activity.b.v(intent.getStringExtra("r"), "...", walletSource)
            sourceTag = walletSource
        }
        val intentJson = parseIntentJson()
        if (intentJson != null) {
            if (intentJson.has("isShowGuide")) {
                pendingRechargeTips = intentJson.optInt("isShowGuide")
            }
            if (intentJson.has("r")) {
                walletSource = androidx.activity.b.v(intentJson.optString("r"), "...", walletSource)
                sourceTag = walletSource
            }
        }
        loadBalance()
        // With a single channel, the channel is fixed to 1, the USDT label is hidden, and the
        // diamond list and note load at once. Otherwise, the pay types for the device country are
        // fetched and PayTypeLoadCallback carries on from there.
        if (!AppConfig.multiPayChannels) {
            payChannel = 1
            channelName = "Google"
            binding.tvUsdt.visibility = 8
            loadDiamondList(payChannel)
            loadPayNote(payChannel)
        } else {
            ApiClient(0).service.getPayTypes(AppHelper.getCountryCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PayTypeLoadCallback(this))
        }
        // The billing client lives in GooglePayManager. The connection started here is ended in
        // onDestroy, only if the client is ready by then.
        GooglePayManager.initBillingClient(this)
        GooglePayManager.billingClient?.startConnection(BillingConnectionListener())
        // true asks PurchaseRestoreCallback to re-verify the stored purchases.
        loadLocalProducts(true)
    }

    /**
     * Logs the display, shows both tip views, and posts a task of kind 27 to the main looper to
     * run 5000 ms later.
     */
    fun showRechargeTips() {
        FirebaseAnalytics.getInstance(this).logEvent("recharge_tips_show", null)
        setTipsVisible(true)
        Handler(Looper.getMainLooper()).postDelayed(n_2(this, 27), 5000L)
    }

    @Synchronized
    fun loadLocalProducts(result: Boolean) {
        LitePal.where("uid = ?", "" + SessionCache.getUid())
            .findAsync(LocalJsonBean::class.java)
            .listen(PurchaseRestoreCallback(this, result))
    }

    /**
     * Reloads what a finished pay page or failed-recharge list can change: the balance and the
     * stored purchases, re-verified when [restore] is true.
     */
    fun loadData(restore: Boolean) {
        loadBalance()
        loadLocalProducts(restore)
    }

    /**
     * Shows the views of the current pay type again (androidx.activity.n_2 kind 28).
     */
    fun setCouponVisibility() {
        updatePayTypeVisibility(this, selectedPayType)
    }

    /**
     * Both tip views always change together; onPause hides them.
     */
    fun setTipsVisible(visible: Boolean) {
        binding.tvDiamondRecharge.visibility = if (visible) 0 else 8
        binding.btnRechargeMore.visibility = if (visible) 0 else 8
    }

    /**
     * With cached details, the purchase starts at once with needsRetry 0. An id missing from the
     * map does nothing. With no details cached, only this id is queried, with needsRetry 1.
     * Exceptions are printed, not rethrown.
     */
    fun purchaseProduct(productId: String) {
        try {
            if (skuDetailsMap.size > 0) {
                GooglePayManager.needsRetry = 0
                GooglePayManager.purchaseSource = walletSource
                val productDetails = skuDetailsMap[productId]
                productDetails?.let { GooglePayManager.launchBillingFlow(this, it) }
            } else {
                productIds = ArrayList()
                productIds.add(productId)
                GooglePayManager.needsRetry = 1
                GooglePayManager.querySkuDetails(productIds)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Inflates the layout without a parent and builds binding from the views found in it, or
     * throws if any required view is missing.
     */
    override fun createContentView(): View {
        val wallet = layoutInflater.inflate(2131558456, null, false)
        // Looks up every required view; the id of the first missing one is reported
        var id = R.id.btn_back
        // Each lookup records its id before searching, and return@run leaves the block at the
        // first null. Control then falls through to the throw; for example a missing rv_diamond
        // reports rv_diamond.
        run {
            // Some views are only checked for presence and are not passed to the binding.
            ViewFinder.findChildViewById(R.id.btn_back, wallet) as RelativeLayout? ?: return@run
            id = R.id.rv_diamond
            val rvDiamond = ViewFinder.findChildViewById(R.id.rv_diamond, wallet) as MyGridView? ?: return@run
            id = R.id.iv_wallet
            val ivWallet = ViewFinder.findChildViewById(R.id.iv_wallet, wallet) as ImageView? ?: return@run
            id = R.id.btn_question
            val btnQuestion = ViewFinder.findChildViewById(R.id.btn_question, wallet) as ImageView? ?: return@run
            id = R.id.btn_recharge_more
            val btnRechargeMore = ViewFinder.findChildViewById(R.id.btn_recharge_more, wallet) as ImageView? ?: return@run
            id = R.id.iv_invite
            val ivInvite = ViewFinder.findChildViewById(R.id.iv_invite, wallet) as ImageView? ?: return@run
            id = R.id.iv_about
            val ivAbout = ViewFinder.findChildViewById(R.id.iv_about, wallet) as ImageView? ?: return@run
            id = R.id.btn_support
            ViewFinder.findChildViewById(R.id.btn_support, wallet) as ImageView? ?: return@run
            id = R.id.iv_close_tips
            val ivCloseTips = ViewFinder.findChildViewById(R.id.iv_close_tips, wallet) as RelativeLayout? ?: return@run
            id = R.id.rv_pay_channel
            val rvPayChannel = ViewFinder.findChildViewById(R.id.rv_pay_channel, wallet) as RecyclerView? ?: return@run
            id = R.id.rl_pay_tips
            val rlPayTips = ViewFinder.findChildViewById(R.id.rl_pay_tips, wallet) as LinearLayout? ?: return@run
            id = R.id.rb_tab_diamond
            val rbTabDiamond = ViewFinder.findChildViewById(R.id.rb_tab_diamond, wallet) as RadioButton? ?: return@run
            id = R.id.rb_tab_wallet
            val rbTabWallet = ViewFinder.findChildViewById(R.id.rb_tab_wallet, wallet) as RadioButton? ?: return@run
            id = R.id.rg_recharge_kind
            val rgRechargeKind = ViewFinder.findChildViewById(R.id.rg_recharge_kind, wallet) as RadioGroup? ?: return@run
            id = R.id.ll_amount_cards
            val llAmountCards = ViewFinder.findChildViewById(R.id.ll_amount_cards, wallet) as RelativeLayout? ?: return@run
            id = R.id.rl_diamond_header
            ViewFinder.findChildViewById(R.id.rl_diamond_header, wallet) as RelativeLayout? ?: return@run
            id = R.id.scrollView
            val scrollView = ViewFinder.findChildViewById(R.id.scrollView, wallet) as NestedScrollView? ?: return@run
            id = R.id.loLocalDiamondPay
            ViewFinder.findChildViewById(R.id.loLocalDiamondPay, wallet) as RelativeLayout? ?: return@run
            id = R.id.loWalletPay
            ViewFinder.findChildViewById(R.id.loWalletPay, wallet) as RelativeLayout? ?: return@run
            id = R.id.text_broadcast
            val textBroadcast = ViewFinder.findChildViewById(R.id.text_broadcast, wallet) as TextView? ?: return@run
            id = R.id.tv_usdt_header
            val tvUsdtHeader = ViewFinder.findChildViewById(R.id.tv_usdt_header, wallet) as TextView? ?: return@run
            id = R.id.tv_usdt
            val tvUsdt = ViewFinder.findChildViewById(R.id.tv_usdt, wallet) as TextView? ?: return@run
            id = R.id.tv_pay_tips
            val tvPayTips = ViewFinder.findChildViewById(R.id.tv_pay_tips, wallet) as TextView? ?: return@run
            id = R.id.tv_tips_now_tip
            val tvTipsNowTip = ViewFinder.findChildViewById(R.id.tv_tips_now_tip, wallet) as TextView? ?: return@run
            id = R.id.tv_diamond_recharge
            val tvDiamondRecharge = ViewFinder.findChildViewById(R.id.tv_diamond_recharge, wallet) as TextView? ?: return@run
            id = R.id.tv_gold_recharge
            ViewFinder.findChildViewById(R.id.tv_gold_recharge, wallet) as TextView? ?: return@run
            id = R.id.tv_recharge_amount
            val tvRechargeAmount = ViewFinder.findChildViewById(R.id.tv_recharge_amount, wallet) as TextView? ?: return@run
            id = R.id.tv_exchange_rate
            ViewFinder.findChildViewById(R.id.tv_exchange_rate, wallet) as TextView? ?: return@run
            id = R.id.tv_exchange_rate_tips
            val tvExchangeRateTips = ViewFinder.findChildViewById(R.id.tv_exchange_rate_tips, wallet) as TextView? ?: return@run
            id = R.id.ll_tips
            val llTips = ViewFinder.findChildViewById<View>(R.id.ll_tips, wallet) ?: return@run
            id = R.id.rl_pay_tips_header
            ViewFinder.findChildViewById(R.id.rl_pay_tips_header, wallet) as RelativeLayout? ?: return@run
            // The inflated root must be a RelativeLayout; any other type makes this cast throw
            // ClassCastException.
            val root = wallet as RelativeLayout
            binding = ActivityWalletBinding(root, rvDiamond, ivWallet, btnQuestion, btnRechargeMore, ivInvite, ivAbout, ivCloseTips, rvPayChannel, rlPayTips, rbTabDiamond, rbTabWallet, rgRechargeKind, llAmountCards, scrollView, textBroadcast, tvUsdtHeader, tvUsdt, tvPayTips, tvTipsNowTip, tvDiamondRecharge, tvRechargeAmount, tvExchangeRateTips, llTips)
            return root
        }
        // getResourceName gives the full "package:type/name" form of the missing id.
        val resourceName = wallet.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Each EventBus name is handled by its own handler bound to this activity. "purchase_fail"
     * delivers a Boolean and "query_success" a HashMap.
     */
    override fun initViews() {
        binding.ivWallet.setOnClickListener(DispatchClickListener(this, 11))
        binding.tvExchangeRateTips.setOnClickListener(ClickRouter(this, 17))
        payTypeAdapter?.listener = PayTypeSelectListener(this)
        diamondAdapter?.listener = DiamondItemClickListener(this)
        binding.tvPayTips.setOnClickListener(ViewClickDispatcher(this, 16))
        binding.ivAbout.setOnClickListener(ClickRouter2(this, 15))
        binding.scrollView.setOnScrollChangeListener(DelegatingHandler(this, 15))
        EventBus.observe("updateWalletLayout", this, WalletInputCallback(this))
        EventBus.observe("error", this, WalletStringCallback(this))
        EventBus.observe("connect_retry", this, WalletToastLambda(this))
        EventBus.observe("purchase_success", this, PayResultCallback(this))
        EventBus.observeTyped(Boolean::class.java, "purchase_fail", this, WalletPayResultHandler(this))
        EventBus.observe("billing_connect", this, WalletRefreshHandler(this))
        EventBus.observeTyped(HashMap<Any, Any>().javaClass, "query_success", this, WalletDataHandler(this))
        EventBus.observe("update_play_store", this, WalletToastAction(this))
    }

    override fun initParams() {
        initPayTypeList()
        initPayTypeList()
        val itemWidth = (DensityUtils.getScreenWidth(this) - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f, resources.displayMetrics).toInt()) / 3
        // The diamond adapter starts empty; loadDiamondList fills it.
        diamondAdapter = DiamondAdapter(this)
        binding.rvDiamond.setAdapter(diamondAdapter)
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            val billingClient = GooglePayManager.billingClient
            // Only a ready client is disconnected, and any exception while ending the connection
            // is dropped.
            if (billingClient != null && billingClient.isReady) {
                GooglePayManager.billingClient?.endConnection()
            }
        } catch (ignored: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()
        setTipsVisible(false)
    }

    /**
     * A null product id sends nothing, and a null source is sent as "". WalletRequestCallback
     * handles the reply.
     */
    fun submitRecharge(channel: Int, productId: String?, source: String?) {
        if (productId == null) {
            return
        }
        val bean = RechargeBody(productId, channel, AppHelper.getCountryCode(), source ?: "")
        ApiClient(0).service.recharge(bean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(WalletRequestCallback(this))
    }

    /**
     * onStart shows the loading dialog, and both outcomes dismiss it. Success is ignored once the
     * activity is finishing.
     */
    fun loadDiamondList(channel: Int) {
        ApiClient(0).service.getDiamondList(channel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<JsonObject>() {
                override fun onFailure(e: ApiException) {
                    this@WalletActivity.dismissLoadingDialog()
                }

                override fun onSuccess(response: JsonObject) {
                    val activity = this@WalletActivity
                    activity.dismissLoadingDialog()
                    if (!activity.isFinishing) {
                        val responseText = response.toString()
                        val baseResponse = BaseResponse(responseText)
                        // Collects every non-empty top-level value of the response
                        try {
                            val jSONObject = JSONObject(responseText)
                            val keys = jSONObject.keys()
                            while (keys.hasNext()) {
                                val key = keys.next()
                                val value = jSONObject.optString(key)
                                if (!TextUtils.isEmpty(value)) {
                                    var fields = baseResponse.fields
                                    if (fields == null) {
                                        fields = HashMap()
                                        baseResponse.fields = fields
                                    }
                                    fields[key] = value
                                }
                            }
                        } catch (e: JSONException) {
                        }
                        val data = baseResponse.data
                        // Reads data as JSON and maps each object under "items" to a DiamondBean.
                        // Missing keys take the org.json defaults: 0 for num, NaN for price and ""
                        // for strings. For example {"num":100,"product_id":"p1"} gives num 100,
                        // price NaN, icon "". currency is set only when present, so the bean's own
                        // default stays otherwise. Empty data or any parse error gives null.
                        val list: ArrayList<DiamondBean>? = if (!data.isNullOrEmpty()) {
                            try {
                                val parsed = ArrayList<DiamondBean>()
                                val jSONArray = JSONObject(data).optJSONArray("items")
                                if (jSONArray != null) {
                                    val length = jSONArray.length()
                                    for (i in 0 until length) {
                                        val diamondBean = DiamondBean()
                                        val optJSONObject = jSONArray.optJSONObject(i)
                                        diamondBean.num = optJSONObject.optInt("num")
                                        diamondBean.price = optJSONObject.optDouble("price")
                                        diamondBean.icon = optJSONObject.optString("icon")
                                        diamondBean.product_id = optJSONObject.optString("product_id")
                                        diamondBean.content = optJSONObject.optString("content")
                                        diamondBean.send_icon = optJSONObject.optString("send_icon")
                                        if (optJSONObject.has("currency")) {
                                            diamondBean.currency = optJSONObject.optInt("currency")
                                        }
                                        parsed.add(diamondBean)
                                    }
                                }
                                parsed
                            } catch (e: Exception) {
                                null
                            }
                        } else {
                            null
                        }
                        activity.diamonds = list!!
                        // The new list is stored before this query, so purchaseAllDiamondProducts
                        // reads the freshly loaded product ids.
                        if (channel == 1) {
                            activity.purchaseAllDiamondProducts()
                        }
                        activity.diamondAdapter?.diamonds = activity.diamonds
                        activity.diamondAdapter?.source = activity.walletSource
                        val adapter = activity.diamondAdapter
                        // The adapter receives the channel as its mode and the currency text as
                        // imageUrl.
                        adapter?.mode = channel
                        adapter?.imageUrl = activity.currency
                        activity.diamondAdapter?.notifyDataSetChanged()
                        if (activity.pendingRechargeTips == 1) {
                            activity.pendingRechargeTips = 0
                            activity.showRechargeTips()
                        }
                        // Runs after the list is shown, for each successful load.
                        RechargeInfoFetcher.instance.fetchFirstCharge(FirstChargeCallback(activity))
                    }
                }

                override fun onStart() {
                    this@WalletActivity.showLoadingDialog()
                }
            })
    }

    /**
     * Fetches the payment note for a channel and the device country.
     */
    fun loadPayNote(channel: Int) {
        ApiClient(0).service.getPayNote(channel, AppHelper.getCountryCode())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<JsonObject>() {
                // A failure shows the error message and hides the note text.
                override fun onFailure(e: ApiException) {
                    val activity = this@WalletActivity
                    if (activity.isFinishing) {
                        return
                    }
                    activity.showToast(e.message)
                    activity.binding.tvTipsNowTip.visibility = 8
                }

                override fun onSuccess(response: JsonObject) {
                    val activity = this@WalletActivity
                    if (!activity.isFinishing) {
                        val jSONObject = JSONObject(response.toString())
                        try {
                            // The tips area is shown before the note is parsed. When there is no
                            // "note" key, the previous note text stays.
                            activity.binding.rlPayTips.visibility = 0
                            if (jSONObject.has("note")) {
                                val note = jSONObject["note"].toString()
                                // The note is treated as HTML. API 24 and above use the helper
                                // call, lower levels use Html.fromHtml. LinkMovementMethod makes
                                // links in it clickable.
                                if (Build.VERSION.SDK_INT >= 24) {
                                    activity.binding.tvTipsNowTip.text = androidx.appcompat.app.j_2.k(note)
                                } else {
                                    activity.binding.tvTipsNowTip.text = Html.fromHtml(note)
                                }
                                activity.binding.tvTipsNowTip.movementMethod = LinkMovementMethod.getInstance()
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            activity.binding.tvTipsNowTip.visibility = 8
                        }
                    }
                }

                override fun onStart() {}
            })
    }

    /**
     * Refreshes the balance and the "updateTips" line. The loading dialog is shown on start and
     * dismissed on either outcome, unless the activity is finishing.
     */
    fun loadBalance() {
        ApiClient(0).service.getBalance()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<JsonObject>() {
                override fun onFailure(e: ApiException) {
                    val activity = this@WalletActivity
                    if (activity.isFinishing) {
                        return
                    }
                    activity.dismissLoadingDialog()
                }

                override fun onSuccess(response: JsonObject) {
                    val activity = this@WalletActivity
                    if (!activity.isFinishing) {
                        activity.dismissLoadingDialog()
                        if (response.has("balance")) {
                            val walletBinding = activity.binding
                            // BigDecimal with scale 2 and FLOOR cuts toward negative infinity
                            // before the trailing-zero trimming: "12.349" becomes "12.34",
                            // "-1.234" becomes "-1.24".
                            val formattedAmount = AppHelper.trimTrailingZeros(BigDecimal(response["balance"].asString)
                                .setScale(2, RoundingMode.FLOOR).toString())
                            walletBinding.textBroadcast.text = formattedAmount
                        }
                        if (response.has("updateTips")) {
                            activity.binding.tvRechargeAmount.text = response["updateTips"].asString
                        }
                    }
                }

                override fun onStart() {
                    this@WalletActivity.showLoadingDialog()
                }
            })
    }

    /**
     * Builds a 3-column vertical grid and always creates a new adapter, replacing the previous
     * one. The adapter's source is copied from walletSource at this moment, so later changes to
     * walletSource do not reach it. The first entry starts selected.
     */
    fun initPayTypeList() {
        val layoutManager = GridLayoutManager(this, 3)
        layoutManager.setOrientation(RecyclerView.VERTICAL)
        binding.rvPayChannel.setLayoutManager(layoutManager)
        val adapter = PayTypeAdapter(this)
        payTypeAdapter = adapter
        adapter.source = walletSource
        payTypeAdapter!!.selectedIndex = 0
        payTypeAdapter!!.notifyDataSetChanged()
        binding.rvPayChannel.setAdapter(payTypeAdapter)
    }

    /**
     * Queries only rechargeProductId, which is "" unless it is set elsewhere. The size check
     * always passes because one id was just added.
     */
    fun purchaseRechargeProduct() {
        productIds = ArrayList()
        productIds.add(rechargeProductId)
        if (productIds.size > 0) {
            GooglePayManager.needsRetry = 0
            GooglePayManager.querySkuDetails(productIds)
        }
    }

    /**
     * Adds one id per diamond in list order, keeping duplicates. An empty diamond list sends no
     * query.
     */
    fun purchaseAllDiamondProducts() {
        productIds = ArrayList()
        for (diamond in diamonds) {
            productIds.add(diamond.product_id)
        }
        if (productIds.size > 0) {
            GooglePayManager.needsRetry = 0
            GooglePayManager.querySkuDetails(productIds)
        }
    }

    /** Opens the wallet with deep-link JSON (its "r", "isShowGuide"), the form its own links carry. */
    object Launcher {
        /**
         * The JSON is appended to the URI text as given, under the "intent" query parameter. The
         * URI scheme comes from the R.string.scheme resource.
         */
        @JvmStatic
        fun intent(context: android.content.Context, json: String): Intent =
            Intent(context, WalletActivity::class.java)
                .setData(android.net.Uri.parse(context.getString(R.string.scheme) + "://wallet?intent=" + json))
    }
}
