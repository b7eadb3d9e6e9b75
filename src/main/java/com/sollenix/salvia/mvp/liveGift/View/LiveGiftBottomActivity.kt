/*
 * Bottom-screen gift picker for a live or chat room: it shows a paged grid of gifts, lets the user
 * choose a quantity and places a gift order. onCreate builds the layout by hand, reads the room
 * from the "liveEntity" extra and requests the gift list. onSuccess takes a gift list response,
 * stores the items in giftList and marks one as selected. selectGiftCount then combines that
 * selection, liveEntity and the chosen quantity to submit the order. A zero order id hands the
 * gift straight back to the caller, while a non-zero one opens a billing dialog whose outcome
 * returns through onActivityResult under request code 1.
 */
package com.sollenix.salvia.mvp.liveGift.View

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.api.ApiClient
import app.api.ApiException
import app.callback.GiftListUpdater
import app.gift.ActivityHolder
import app.gift.BirthdayRequestCallback
import app.listeners.ClickRouter
import app.listeners.ClickRouter2
import app.listeners.SwitchClickListener
import app.databinding.PageGridBinding
import app.ui.Toaster
import app.util.ActivityStyler
import app.util.AppHelper
import app.util.KeyboardLayoutListener
import app.util.LayoutMetrics
import app.util.SessionCache
import app.util.StatusBarHelper
import display.DensityUtils
import views.ViewFinder
import click.CloseLiveListener
import click.DispatchClickListener
import click.GiftKeyboardListener
import click.LiveGiftClickListener
import click.LiveGiftView
import com.sollenix.salvia.R
import com.sollenix.salvia.api.resp.CommonArrayResp
import com.sollenix.salvia.entity.GiftOrderBody
import com.sollenix.salvia.entity.LivePreEntity
import com.sollenix.salvia.ui.widget.PageGridView
import app.event.EventBus
import subscriber.RequestSubscriber
import app.api.model.BaseResponse
import net.RequestCallback
import app.gift.LiveGiftBean
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class LiveGiftBottomActivity : Activity(), LiveGiftView, LifecycleOwner {

    companion object {
        /**
         * Index preselected outside chat rooms, and the fallback in chat when the list holds a
         * single gift.
         */
        const val initialIndex = 0
    }

    lateinit var binding: PageGridBinding
    var giftList: ArrayList<LiveGiftBean> = arrayListOf()
    /**
     * Last quantity applied by selectGiftCount; starts at 1.
     */
    var quantity: Int = 1
    /**
     * Set only by onSuccess outside chat rooms; otherwise it stays -1.
     */
    var selectedGiftId: Int = -1 //选中的礼物id
    var selectedGift: LiveGiftBean? = null
    var liveEntity: LivePreEntity? = null
    var isLoading = false
    /**
     * Holds only the most recently created quantity popup, which is the one onDestroy dismisses.
     */
    var popupWindow: PopupWindow? = null //更多浮窗
    val presenter = ActivityHolder(this, this)
    val lifecycleRegistry = LifecycleRegistry(this)
    val clickListener = ClickRouter(this, 3)

    override fun onError(msg: String) {
        // No toast once the activity is finishing.
        if (isFinishing) return

        Toaster(this, msg).show2()
    }

    override fun onSuccess(value: CommonArrayResp<LiveGiftBean>) {
        if (isFinishing) return

        // A null item list leaves both the grid and giftList untouched.
        if (value.items == null) return

        if (value.items.size > 0) {
            // Chat rooms preselect the second gift when there are at least two, else the first.
            // Three items mark index 1; one item marks index 0. selectedGiftId is not set on this
            // path.
            if ("chat" == liveEntity?.channel) {
                value.items[if (value.items.size > 1) 1 else initialIndex].selected = true
            } else {
                selectedGiftId = value.items[initialIndex].id
                value.items[initialIndex].selected = true
            }
        }

        // The grid receives items that already carry their selection flag.
        binding.pageGrid.setData(value.items)

        // If items is not an ArrayList, the cast throws and the error is swallowed. giftList then
        // keeps its previous value, initially empty, so selectGiftCount returns at once.
        try {
            giftList = value.items as ArrayList<LiveGiftBean>
        } catch (e: Exception) {

        }

        binding.pageGrid.setOnItemClickListener(GiftListUpdater(7, this, value))
        binding.prevText.setOnClickListener(LiveGiftClickListener(this, 1))
    }

    /**
     * Applies a quantity to the selected gift and submits an order. It needs a loaded giftList and
     * a non-null liveEntity; otherwise nothing happens.
     */
    @SuppressLint("SetTextI18n")
    fun selectGiftCount(quantity: Int) {
        if (giftList.size == 0) return
        if (liveEntity == null) return

        // The last flagged item wins. If none is flagged, selectedGift keeps whatever an earlier
        // call found.
        for (i in 0 until giftList.size) {
            if (giftList[i].selected) {
                selectedGift = giftList[i]
            }
        }

        if (selectedGift == null) return

        selectedGift?.giftCount = quantity

        this.quantity = quantity

        // Quantity 10, for example, shows "10  >".
        binding.nextText.text = quantity.toString() + "  >"

        // A null or empty channel maps to "main", "chat" maps to "chat", and any other value maps
        // to "live".
        val position = if (TextUtils.isEmpty(liveEntity?.channel)) {
            "main"
        } else if ("chat" == liveEntity?.channel) {
            "chat"
        } else {
            "live"
        }

        val giftId = selectedGift!!.id
        val uid = liveEntity?.uid!!
        val channel = liveEntity?.channel ?: ""

        // Its callbacks run on the main thread, because the request is observed on
        // AndroidSchedulers.mainThread().
        val callback = object : RequestCallback<BaseResponse> {
            override fun onFailure(e: ApiException) {
                if (isFinishing) return

                try {
                    AppHelper.hideNavigationBar(this@LiveGiftBottomActivity)
                } catch (e: Exception) {

                }

                Toaster(this@LiveGiftBottomActivity, e.message.ifEmpty { getString(R.string.err_unknown) }).show2()
            }

            override fun onSuccess(resp: BaseResponse) {
                if (isFinishing) return

                // Only status 0 counts as accepted. Any other status shows the server's msg, or a
                // generic error when msg is empty.
                if (resp.json.optInt("status") == 0) {
                    val order_id = resp.json.optString("order_id")
                    // order_id is first checked as a string. A missing or empty one sets
                    // RESULT_CANCELED and shows the server message, but leaves the picker open.
                    if (TextUtils.isEmpty(order_id)) {
                        setResult(RESULT_CANCELED)
                        val msg = resp.json.optString("msg").ifEmpty { getString(R.string.err_unknown) }
                        Toaster(this@LiveGiftBottomActivity, msg).show2()

                        try {
                            AppHelper.hideNavigationBar(this@LiveGiftBottomActivity)
                        } catch (e: Exception) {

                        }
                        return
                    }

                    // order_id is read again as an int. optInt gives 0 for a non-numeric value, so
                    // such ids take the zero branch below, just as "0" does.
                    val orderId = resp.json.optInt("order_id")
                    val totalPrice = resp.json.optDouble("total_price")

                    // With a zero order id, no billing dialog opens: the gift goes back with
                    // RESULT_OK and the picker closes. First-charge users instead only get a
                    // warning and stay on the screen.
                    if (orderId == 0) {
                        // 首充送礼，显示不同的提示
                        if (SessionCache.isFirstCharge()) {
                            val warning = getString(R.string.warn_firstcharge_can_not_send_gift)
                            Toaster(this@LiveGiftBottomActivity, warning).show2()
                        } else {
                            var intent1 = Intent()
                            intent1.putExtra("gift_url", selectedGift!!.giftUrl)
                            intent1.putExtra("liveGiftBean", selectedGift)
                            setResult(RESULT_OK, intent1)
                            this@LiveGiftBottomActivity.finish()
                        }
                    } else {
                        // For example, order_id 12 and total_price 6.0 give price 6.0 and order_id
                        // "12". These are URL-encoded into the intent parameter of a
                        // billingconfigdialog URI built on the app's scheme string.
                        val map = hashMapOf<String, Any>(
                            "price" to totalPrice,
                            "order_id" to orderId.toString()
                        )
                        val params = AppHelper.urlEncodeJsonParams(map)
                        val uri =
                            resources.getString(R.string.scheme) + "://"
                        // Request code 1 is the code that onActivityResult checks for the payment
                        // outcome.
                        AppHelper.openUriForResult(
                            1,
                            this@LiveGiftBottomActivity,
                            "$uri" + "billingconfigdialog?intent=$params"
                        )
                    }
                } else {
                    val msg = resp.json.optString("msg").ifEmpty { getString(R.string.err_unknown) }
                    Toaster(this@LiveGiftBottomActivity, msg).show2()

                    try {
                        AppHelper.hideNavigationBar(this@LiveGiftBottomActivity)
                    } catch (e: Exception) {

                    }
                }
            }

            override fun onFinish() {
                // Nothing is done here beyond the finishing check.
                if (isFinishing) return
            }

        }

        // The body carries gift id, quantity, the room's uid, the position computed above and the
        // channel ("" when null). The call runs on the io scheduler.
        ApiClient(0)
            .service
            .submitGiftOrder(
                GiftOrderBody(
                    giftId,
                    quantity,
                    uid,
                    position,
                    channel
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RequestSubscriber(callback))

    }

    /**
     * Opens a 150dp-wide quantity menu above anchorView. All five preset rows and the quantity
     * field share the single clickListener.
     */
    fun showGiftPopup(anchorView: View) {

        val layoutInflater = LayoutInflater.from(this)
        val contentView = layoutInflater.inflate(R.layout.live_gift_send_num, null, false)

        if (contentView == null) {
            return
        }

        // Each call builds a new PopupWindow and replaces the field.
        popupWindow = PopupWindow(
            contentView, DensityUtils.dp2px(150F),
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        popupWindow?.let {
            it.animationStyle = R.style.RightTopPopAnim
            it.isOutsideTouchable = true
            // 设置各个菜单项的点击事件
            val gift_num_1314 = contentView.findViewById<RelativeLayout>(R.id.gift_num_1314)
            val gift_num_520 = contentView.findViewById<RelativeLayout>(R.id.gift_num_520)
            val gift_num_99 = contentView.findViewById<RelativeLayout>(R.id.gift_num_99)
            val gift_num_50 = contentView.findViewById<RelativeLayout>(R.id.gift_num_50)
            val gift_num_10 = contentView.findViewById<RelativeLayout>(R.id.gift_num_10)
            val quantityTextView = contentView.findViewById<TextView>(R.id.quantity)

            gift_num_1314.setOnClickListener(clickListener)
            gift_num_520.setOnClickListener(clickListener)
            gift_num_99.setOnClickListener(clickListener)
            gift_num_50.setOnClickListener(clickListener)
            gift_num_10.setOnClickListener(clickListener)
            quantityTextView.setOnClickListener(clickListener)

            // 获取 anchorView 的当前位置
            val anchorLocation = IntArray(2)
            anchorView.getLocationOnScreen(anchorLocation)
            val x = anchorLocation[0]
            val y = anchorLocation[1]

            // 计算菜单窗口的位置
            val menuX = x - DensityUtils.dp2px(75F) // 根据菜单宽度调整 X 坐标
            // The menu's top sits 250dp above the anchor's top edge.
            val menuY = y - DensityUtils.dp2px(250F) // 在按钮上方显示菜单

            // 显示菜单窗口
            it.showAtLocation(
                anchorView,
                Gravity.NO_GRAVITY,
                (anchorView.layoutParams.width / 2.0F + menuX).toInt(),
                menuY
            )
        }


    }

    /**
     * Builds PageGridBinding from looked-up children rather than through an inflate helper. Every
     * required child must exist, or onCreate throws naming the missing resource.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityStyler.applyStyle(this)
        super.onCreate(savedInstanceState)
        StatusBarHelper.setup(this)

        val rootView = layoutInflater.inflate(2131558583, null, false)

        // Looks up a required child view; a missing one is reported by its resource name
        fun <T : View> requireChild(id: Int): T {
            @Suppress("UNCHECKED_CAST")
            return ViewFinder.findChildViewById(id, rootView) as T?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(id)
                )
        }

        val headerText = requireChild<TextView>(2131361959)
        val inputEdit = requireChild<EditText>(2131362108)
        val iconImage = requireChild<ImageView>(2131362380)
        // Looked up only so that a missing view fails here; the view itself is not kept.
        requireChild<LinearLayout>(2131362482)
        val firstLayout = requireChild<RelativeLayout>(2131362758)
        val secondLayout = requireChild<RelativeLayout>(2131362761)
        val firstLabel = requireChild<TextView>(2131363113)
        val secondLabel = requireChild<TextView>(2131363115)
        val pageGrid = requireChild<PageGridView>(2131363244)
        // The root must be a RelativeLayout, because the binding and setContentView take it as
        // one.
        val rootLayout = rootView as RelativeLayout
        binding = PageGridBinding(
            rootLayout,
            headerText,
            inputEdit,
            iconImage,
            firstLayout,
            secondLayout,
            firstLabel,
            secondLabel,
            pageGrid
        )
        setContentView(rootLayout)

        // A missing or wrong-typed extra leaves liveEntity null, and selectGiftCount then never
        // submits an order.
        try {
            liveEntity = intent.getSerializableExtra("liveEntity") as LivePreEntity?
        } catch (e: Exception) {
        }


        // send HTTP request to fetch gift list
        ApiClient(0).service.getGiftList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RequestSubscriber(BirthdayRequestCallback(presenter)))

        val layoutMetrics = LayoutMetrics(this)
        layoutMetrics.decorView.viewTreeObserver.addOnGlobalLayoutListener(
            KeyboardLayoutListener(
                layoutMetrics,
                GiftKeyboardListener(this)
            )
        )

        //接收关闭的事件
        EventBus.observeTyped(
            String::class.java,
            "live_gift_close_live",
            this,
            CloseLiveListener(this)
        )

        binding.searchIcon.setOnClickListener(
            LiveGiftClickListener(
                this,
                0
            )
        )
        binding.nextText.setOnClickListener(ClickRouter2(this, 3))
        window.decorView.setOnClickListener(SwitchClickListener(this, 2))
        binding.titleText.setOnClickListener(DispatchClickListener(this, 0))

    }

    /**
     * Only request code 1, the billing dialog opened by selectGiftCount, is handled. Only a
     * "success" status in the ActivityResult map returns the gift with RESULT_OK; any other
     * outcome leaves the picker open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {  // 支付
            if (data != null) {
                val map =
                    data.getSerializableExtra("ActivityResult") as HashMap<String, Any?>
                Log.e("onActivityResult", "=======" + data)
                if ("success" == map["status"]) {
                    var intent = Intent()
                    // selectedGift is still the gift chosen when the order was placed.
                    intent.putExtra("gift_url", selectedGift!!.giftUrl)
                    intent.putExtra("liveGiftBean", selectedGift)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Dismissed only while still showing.
        popupWindow?.apply { if (isShowing) dismiss() }
    }

    override fun onResume() {
        super.onResume()
        // Hides the navigation bar again on every resume and ignores any failure, matching the
        // calls after each error toast in selectGiftCount.
        try {
            AppHelper.hideNavigationBar(this)
        } catch (e: Exception) {

        }

    }

    override fun onFinish() {
        if (isFinishing) return
    }

    /**
     * Backs LifecycleOwner with lifecycleRegistry. onCreate passes this activity as the owner for
     * the close-event subscription.
     */
    override val lifecycle: Lifecycle get() {
        return lifecycleRegistry
    }

}
