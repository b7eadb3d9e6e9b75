/*
 * Shows a non-cancelable offer dialog built from an ActivityResp. It loads the offer image, shows
 * a countdown when the time is positive, and fills the pay button label. When pay_type is 1, the
 * label's price is left empty, the billing client is set up and connected, and handlers for error,
 * retry, connect, query-success and store-update events are registered on EventBus. Otherwise the
 * label shows the currency symbol and price. Int events posted on EventBus then update the
 * countdown or hide it.
 */
package com.sollenix.salvia.ui.widget.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.billing.BillingConnectionListener
import app.billing.GooglePayManager
import app.listeners.SwitchClickListener
import app.media.ImageLoaders
import app.ui.dialog.BenefitsItemUiHandler
import app.ui.dialog.BenefitsMapUiHandler
import app.ui.dialog.BenefitsMessageUiHandler
import app.ui.dialog.BenefitsPromptUiHandler
import app.ui.dialog.BenefitsZeroUiHandler
import app.util.AppHelper
import com.sollenix.salvia.R
import com.sollenix.salvia.entity.ActivityResp
import app.event.EventBus

class NewcomerBenefitsDialog() : NewBaseFragmentDialog() {
    var priceText: TextView? = null
    private var timeText: TextView? = null
    var from: String = ""
    private var activity: Activity? = null
    var activityData: ActivityResp? = null

    /**
     * Use this constructor to supply data: the empty constructor leaves activity and activityData
     * null, so no image, countdown or billing setup happens.
     */
    constructor(context: Activity, from: String, activityResp: ActivityResp) : this() {
        activity = context
        this.from = from
        activityData = activityResp
    }

    override fun getLayoutId(): Int = R.layout.dialog_new_benefits

    override fun onViewCreated(view: View) {
        // Back presses and outside taps do not dismiss the dialog, so the close view's listener is
        // the way out shown here.
        isCancelable = false
        val imageView: ImageView = view.findViewById(R.id.activity_image_view)
        priceText = view.findViewById(R.id.pay_btn)
        timeText = view.findViewById(R.id.time_view)
        val closeView: ImageView = view.findViewById(R.id.dialog_close)
        activityData?.let {
            // A null image skips only the image load; the countdown, price text and click
            // listeners are still set up.
            it.image?.let { image -> ImageLoaders.Holder.instance.loadImage(requireContext(), image, imageView) }
            // A missing time, zero or less leaves the countdown view in its layout state.
            if ((it.time ?: 0) > 0) {
                timeText?.visibility = View.VISIBLE
                // The inverse_count_down format string receives the formatted duration; with no
                // context attached, the text is set to null.
                timeText?.text = context?.let { ctx ->
                    String.format(
                        ctx.getString(R.string.inverse_count_down),
                        it.time?.let { time -> AppHelper.formatDuration(time) }
                    )
                }
            }
        }
        // Only pay_type 1 goes through Google Play billing; any other value, or missing data,
        // takes the fixed-price branch.
        if (activityData?.pay_type == 1) {
            priceText?.text = context?.getString(R.string.benefits_btn)?.let { String.format(it, "") }
            // A null activity skips initialization, and startConnection then runs only if
            // billingClient already holds a client.
            activity?.let { GooglePayManager.initBillingClient(it) }
            GooglePayManager.billingClient?.startConnection(BillingConnectionListener())
            EventBus.observe("error", this, BenefitsMessageUiHandler(this))
            EventBus.observe("connect_retry", this, BenefitsZeroUiHandler(this))
            EventBus.observe(
                "billing_connect", this, BenefitsPromptUiHandler(this)
            )
            // The raw HashMap class is the payload type for query_success events.
            EventBus.observeTyped(
                HashMap<String, Any>().javaClass, "query_success", this, BenefitsMapUiHandler(this)
            )
            EventBus.observe(
                "update_play_store", this, BenefitsItemUiHandler(this)
            )
        } else {
            priceText?.text =
                context?.getString(R.string.benefits_btn)?.let {
                    // For example, if the currency maps to "$" and price is 9.99, the placeholder
                    // gets "$9.99"; a null currency leaves just the price.
                    String.format(
                        it,
                        (activityData?.currency?.let { currency -> AppHelper.getCurrencySymbol(currency) } ?: "") + activityData?.price
                    )
                }
        }
        // Both branches hand the click to SwitchClickListener with code 23.
        priceText?.setOnClickListener(SwitchClickListener(this, 23))
        closeView.setOnClickListener { dismiss() }
        // Every Int posted on EventBus reaches this observer. DEFAULT_STATE (0) hides the
        // countdown, and any other value is formatted as the remaining duration.
        EventBus.observeType(Int::class.java) {
            if (it == DEFAULT_STATE) timeText?.visibility = View.GONE
            else timeText?.text = context?.let { ctx ->
                String.format(
                    ctx.getString(R.string.inverse_count_down),
                    it?.let { count -> AppHelper.formatDuration(count as Int) }
                )
            }
        }
    }

    companion object {
        /**
         * The Int event value that hides the countdown view.
         */
        const val DEFAULT_STATE = 0
    }
}
