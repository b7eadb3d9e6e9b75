/*
 * Drives Google Play in-app purchases from one shared billing client. Product queries and the
 * purchase sheet go out through it, and each purchase it reports is either saved locally as
 * pending or consumed, sent to the server and then cleared or saved as failed. initBillingClient
 * has to run first, because the other calls act only when billingClient exists and is ready.
 * processPurchase stores the latest purchase's JSON, order id, time and state in object fields,
 * which onConsumeResponse, sendPurchaseNotify and saveFailedPurchase read and then reset. Results
 * reach the UI as EventBus posts, not return values.
 */
package app.billing

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.util.Log
import app.event.EventBus
import app.api.ApiClient
import app.dispatch3.ActionDispatcher
import app.api.ApiException
import app.api.BaseObserver
import app.util.SessionCache
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.sollenix.salvia.R
import com.sollenix.salvia.entity.GoogleIapNotifyBody
import com.sollenix.salvia.util.googlepay.LocalJsonBean
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.litepal.LitePal

//GooglePay支付
@SuppressLint("StaticFieldLeak")
object GooglePayManager : PurchasesUpdatedListener, ConsumeResponseListener {

    /**
     * Null until initBillingClient runs; every use goes through ?. or a prior isReady check, so
     * earlier calls either do nothing or post an event.
     */
    var billingClient: BillingClient? = null
    /**
     * Used only to load the error message string in onConsumeResponse; while it is null, a consume
     * ERROR is not saved.
     */
    var activity: Activity? = null
    var orderId = ""
    var purchaseTime: Long = 0
    var purchaseState = 0
    var originalJson = ""
    /**
     * Counts server-notify resends: one resend is allowed, and the count returns to 0 after a
     * success or a save.
     */
    private var retryCount = 0
    /**
     * When 1, querySkuDetails posts "update_play_store" or "connect_retry"; any other value skips
     * those events, and an unsupported product-details feature then still goes on to the query.
     */
    var needsRetry = 0
    /**
     * Sent with each server notification inside GoogleIapNotifyBody; nothing in this object
     * assigns it.
     */
    var purchaseSource = ""


    /**
     * Records the purchase in the shared fields, then either saves it as pending or starts a
     * consume whose result arrives later in onConsumeResponse.
     */
    suspend fun processPurchase(purchase: Purchase) {
        originalJson = purchase.originalJson
        val orderJson = JSONObject(purchase.originalJson)
        // A raw state of 4 is stored as 2; any other value, including a missing key that defaults
        // to 1, is stored as 1. saveFailedPurchase writes this value into the saved row.
        purchaseState = when (orderJson.optInt("purchaseState", 1)) {
            4 -> 2
            else -> 1
        }
        purchaseTime = orderJson.optLong("purchaseTime")
        // orderId is overwritten only when the JSON has a non-empty one; otherwise its current
        // value stays.
        if (!TextUtils.isEmpty(orderJson.optString("orderId")))
            orderId = orderJson.optString("orderId")
        // A pending purchase is not consumed. It is stored with failDetail "pending" and
        // isTrueFeature false, which also posts "purchase_fail" and clears the shared fields.
        if (orderJson.optInt("purchaseState", 1) == 4) {
            //支付挂起
            saveFailedPurchase(
                originalJson,
                orderJson.optString("token", orderJson.optString("purchaseToken")),
                "pending",
                false
            )
        } else {
            // The token is read from "token" and falls back to "purchaseToken" when that key is
            // absent, the same lookup as the pending branch.
            val consumeParams =
                ConsumeParams.newBuilder().setPurchaseToken(
                    orderJson.optString(
                        "token",
                        orderJson.optString("purchaseToken")
                    )
                ).build()

            //消耗商品
            withContext(Dispatchers.IO) { billingClient?.consumeAsync(consumeParams, this@GooglePayManager) }
        }
    }

    /**
     * Registers this object as the purchases listener. Calling it again replaces both the client
     * and the stored activity.
     */
    fun initBillingClient(context: Activity) {
        activity = context
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()
    }

    /**
     * Sends every owned in-app purchase that Play returns through processPurchase, each in its own
     * coroutine; a failed query is only logged.
     */
    fun queryInAppPurchases() {
        if (billingClient?.isReady == true) {
            billingClient?.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP)
                    .build()
            ) { billingResult, purchases ->
                when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.OK -> {
                        purchases.forEach {
                            GlobalScope.launch {
                                processPurchase(it)
                            }
                        }
                    }
                    else -> Log.e("queryInAppPurchases", billingResult.debugMessage)
                }
            }
        } else {
            EventBus.post("connect_retry", "connect_retry")
        }
    }

    fun querySkuDetails(skuList: ArrayList<String>) {
        if (billingClient?.isReady == true) {

            // With needsRetry at 1, a Play Store without product-details support gets
            // "update_play_store" and no query is made.
            if (billingClient!!.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS).responseCode != BillingClient.BillingResponseCode.OK && needsRetry == 1) {
                EventBus.post("update_play_store", "update_play_store")
                return
            }
            val productDetailsMap = HashMap<String, ProductDetails>()
            var productList = ArrayList<QueryProductDetailsParams.Product>()
            // Each id becomes an INAPP product, so an empty skuList sends an empty product list to
            // the query.
            for (item in skuList) {
                var product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(item)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
                productList.add(product)
            }
            val queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder().setProductList(productList).build()
            queryProductDetailsParams.let { queryParams ->
                // The cache is announced as "query_success", or with needsRetry 1 the first
                // product's flow is launched (ActionDispatcher's product-details branch).
                billingClient?.queryProductDetailsAsync(queryParams, ActionDispatcher(productDetailsMap, 0))
            }
        } else {
            if (needsRetry == 1) {
                EventBus.post("connect_retry", "connect_retry")
            }
        }
    }

    /**
     * Opens the Play purchase sheet for one product; the outcome is delivered to
     * onPurchasesUpdated rather than returned. Unlike querySkuDetails, its feature check and
     * "connect_retry" do not depend on needsRetry.
     */
    fun launchBillingFlow(context: Activity, productDetails: ProductDetails) {

        //商品支付
        if (billingClient?.isReady == true) {

            if (billingClient!!.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS).responseCode != BillingClient.BillingResponseCode.OK) {
                EventBus.post("update_play_store", "update_play_store")
                return
            }

            billingClient?.launchBillingFlow(
                context, BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(
                        listOf(
                            ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .build()
                        )
                    ).build()
            )?.let {
                // Only a failed launch is logged; no event is posted.
                if (it.responseCode != BillingClient.BillingResponseCode.OK) Log.e(
                    "launchBillingFlow",
                    it.debugMessage
                )
            }
        } else {
            EventBus.post("connect_retry", "connect_retry")
        }
    }

    /**
     * Each reported purchase goes through processPurchase on the main thread. Cancellations and
     * other errors are only logged, with no event and no saved row.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        when {
            billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null -> {
                purchases.forEach {
                    GlobalScope.launch(Dispatchers.Main) {
                        processPurchase(it)
                    }
                }
            }
            billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED -> {
                Log.e("onPurchasesUpdated", billingResult.debugMessage)

            }
            else -> Log.e("onPurchasesUpdated", billingResult.debugMessage)
        }
    }

    /**
     * A consumed purchase is reported to the server with the JSON stored by processPurchase; if
     * originalJson has already been cleared, nothing is sent.
     */
    override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            if (!TextUtils.isEmpty(originalJson))
                sendPurchaseNotify(originalJson, purchaseToken)
        } else {
            // Only the generic ERROR code is saved locally, with the code and debug message
            // formatted into the resource string. Any other failure code leaves the shared fields
            // untouched.
            if (!TextUtils.isEmpty(originalJson) && billingResult.responseCode == BillingClient.BillingResponseCode.ERROR) {
                activity?.getString(R.string.str_custmer_pay_error_msg)?.let { format ->
                    var errorMsg =
                        String.format(
                            format,
                            "status:${billingResult.responseCode},msg: ${billingResult.debugMessage}"
                        )
                    saveFailedPurchase(originalJson, purchaseToken, errorMsg, false)
                }
            }
        }
    }

    /**
     * Parses the raw purchase JSON into a Gson JsonObject and posts it with purchaseSource to the
     * server; the reply is handled on the main thread.
     */
    fun sendPurchaseNotify(originalJson: String, purchaseToken: String) {
        val transData: JsonObject = Gson().fromJson(
            originalJson, object : TypeToken<JsonObject?>() {}.type
        )
        ApiClient(0).service
            .postGoogleIapNotify(GoogleIapNotifyBody(transData, purchaseSource))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<JsonObject>() {
                override fun onStart() {
                }

                override fun onFailure(e: ApiException) {
                    // The first failure moves retryCount from 0 to 1 and calls again. A second
                    // failure sees 1, resets it to 0 and stores the purchase with the error
                    // message.
                    if (retryCount < 1) {
                        retryCount += 1
                        sendPurchaseNotify(originalJson, purchaseToken)
                    } else {
                        retryCount = 0
                        saveFailedPurchase(originalJson, purchaseToken, e.message, true)
                    }
                }

                override fun onSuccess(t: JsonObject) {
                    retryCount = 0
                    // Only a "result" field equal to "success" counts; any other reply is saved as
                    // a failure with the reply's text.
                    val isSuccess: Boolean = "success" == t.get("result").asString
                    if (isSuccess) {
                        // Removes any row saved earlier for this token, so a purchase that failed
                        // before is dropped once the server accepts it.
                        LitePal.deleteAllAsync(
                            LocalJsonBean::class.java,
                            "token = ?",
                            purchaseToken
                        ).listen { }
                        EventBus.post("purchase_success", "purchase_success")
                        // The qualified name is needed because the parameter originalJson shadows
                        // the object field.
                        GooglePayManager.originalJson = ""
                        purchaseState = 0
                        purchaseTime = 0
                        orderId = ""
                        retryCount = 0
                    } else {
                        saveFailedPurchase(originalJson, purchaseToken, t.toString(), true)
                    }
                }
            })
    }


    /**
     * Upserts a LocalJsonBean keyed by token, so repeated failures for one purchase update a
     * single row. Time, state and order id come from the shared fields, so this must run before
     * they are reset below.
     */
    fun saveFailedPurchase(
        json: String,
        token: String,
        failDetail: String?,
        isTrueFeature: Boolean
    ) {
        var mLocalJsonBean = LocalJsonBean()
        mLocalJsonBean.apply {
            this.json = json
            this.token = token
            this.time = purchaseTime
            this.state = purchaseState
            this.orderId = GooglePayManager.orderId
            this.failDetail = failDetail
            this.uid = SessionCache.getUid()
            saveOrUpdateAsync("token = ?", mLocalJsonBean.token).listen { }
        }
        // isTrueFeature is false for pending purchases and consume errors, and true for a server
        // failure or a rejected reply.
        EventBus.post(isTrueFeature, "purchase_fail", Boolean::class.java)
        originalJson = ""
        purchaseState = 0
        purchaseTime = 0
        orderId = ""
        retryCount = 0

    }

}
