/*
 * Screen that shows voice-chat pricing and how many minutes the user can afford. It builds its
 * binding by looking up required child views one at a time. It reads the free chat count and unit
 * price from the intent JSON and draws the summary at once with a zero balance. When the
 * asynchronous balance request returns, it redraws the summary. Buttons lead back, to a rules
 * page, to the wallet with this screen's JSON, and to the call action.
 */
package com.sollenix.salvia.ui.activity

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.api.ApiClient
import billing.BalanceObserver
import com.sollenix.salvia.R
import compat.ContextColorCompat
import app.databinding.VoiceAccompanyBinding
import app.rx.IoScheduler
import mainthread.MainThreadScheduler
import app.util.AppHelper
import views.ViewFinder
import java.math.BigDecimal
import java.math.RoundingMode

class VoiceAccompanyActivity : NewBaseActivity() {
    lateinit var binding: VoiceAccompanyBinding

    override fun createContentView(): View {
        val view = layoutInflater.inflate(2131558455, null, false)
        //逐个查找必需的视图，缺失时抛出异常
        var id = 2131362335
        val backButton = ViewFinder.findChildViewById(2131362335, view) as ImageView?
        if (backButton != null) {
            id = 2131362960
            val totalText = ViewFinder.findChildViewById(2131362960, view) as TextView?
            if (totalText != null) {
                id = 2131362965
                val rechargeButton = ViewFinder.findChildViewById(2131362965, view) as TextView?
                if (rechargeButton != null) {
                    id = 2131362967
                    val ruleButton = ViewFinder.findChildViewById(2131362967, view) as TextView?
                    if (ruleButton != null) {
                        id = 2131362976
                        val countText = ViewFinder.findChildViewById(2131362976, view) as TextView?
                        if (countText != null) {
                            id = 2131362977
                            val priceText = ViewFinder.findChildViewById(2131362977, view) as TextView?
                            if (priceText != null) {
                                id = 2131363045
                                if (ViewFinder.findChildViewById(2131363045, view) as TextView? != null) {
                                    val root = view as ConstraintLayout
                                    binding = VoiceAccompanyBinding(
                                        root, backButton, totalText, rechargeButton,
                                        ruleButton, countText, priceText
                                    )
                                    return binding.root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initViews() {
    }

    override fun initParams() {
        val json = parseIntentJson()
        // Without intent JSON, no texts are set and no listeners are attached, so the screen keeps
        // its layout defaults.
        if (json != null) {
            var freeChatCount = 0
            var unitPrice = 0.0
            // Missing keys keep the defaults of 0 and 0.0.
            if (json.has("free_chat")) {
                freeChatCount = json.optInt("free_chat")
            }
            if (json.has("unitprice")) {
                unitPrice = json.optDouble("unitprice")
            }
            // A positive count shows the limited text with the count; zero or negative shows the
            // no-limit text.
            if (freeChatCount > 0) {
                binding.countText.text = resources?.getString(R.string.voice_limited)?.let {
                    String.format(it, freeChatCount)
                }
            } else {
                binding.countText.text = resources?.getString(R.string.no_voice_limited)
            }
            // The first draw uses a balance of 0, so only the free minutes count until the real
            // balance arrives.
            showPriceSummary(freeChatCount, 0.0, unitPrice)
            // The result is ignored once the activity is destroyed, so no views are touched after
            // teardown.
            val onResult: (Double) -> Unit = { balance ->
                if (!isDestroyed) {
                    showPriceSummary(freeChatCount, balance, unitPrice)
                }
            }
            ApiClient(0).service.getBalance()
                .subscribeOn(IoScheduler.io)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(BalanceObserver(onResult))
            binding.backButton.setOnClickListener { onBackPressed() }
            binding.ruleButton.setOnClickListener {
                //打开规则页
                AppHelper.openUri(this, AppConstant.RULE_URL_VOICE)
            }
            binding.rechargeButton.setOnClickListener {
                // The wallet receives JSON built from this screen's intent JSON.
                val imKeJson = AppHelper.imKeJson(json)
                val intent = WalletActivity.Launcher.intent(this, imKeJson)
                startActivity(intent)
            }
            // The call action, the view createContentView checks for: asks for the microphone,
            // then opens the call with this screen's JSON.
            findViewById<View>(2131363045).setOnClickListener(SwitchClickListener(2, this, json))
        }
    }

    @SuppressLint("StringFormatMatches")
    fun showPriceSummary(freeChatCount: Int, balance: Double, unitPrice: Double) {
        // The balance text is passed through AppHelper.trimTrailingZeros before formatting, and
        // the highlight covers exactly the returned string.
        val priceString = balance.toString().let {
            AppHelper.trimTrailingZeros(it)
        }
        val priceHint =
            getString(R.string.shop_price_per_dollar_short).format(priceString)
        val spannableString = SpannableString(priceHint)
        // The span starts at the first occurrence of the price text in the formatted hint.
        val balanceStart = priceHint.indexOf(priceString)
        spannableString.setSpan(
            ForegroundColorSpan(ContextColorCompat.getColor(this, R.color.price_highlish_color)),
            balanceStart, balanceStart + priceString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.priceText.text = spannableString
        // Worked examples: balance 1.0 and unit price 1.0 give 100.0, so 100 minutes; balance 2.5
        // and unit price 3.0 give 83.33, floored to 83. A unit price of 0 makes the ratio infinite
        // or NaN, which falls back to 0.
        val ratio = balance / unitPrice * 100 //1.00/1*100
        val buyMinutes = if (ratio.isFinite()) {
            BigDecimal(ratio)
                .setScale(0, RoundingMode.FLOOR).toInt()
        } else {
            0
        }
        // The free count is added to the affordable minutes, e.g. 83 plus 3 free gives 86.
        val totalMinutes =
            BigDecimal(buyMinutes).add(BigDecimal(freeChatCount))
                .toInt()
        val priceHint2 =
            getString(R.string.shop_summary_hint_text).format(totalMinutes)
        val spannableString2 = SpannableString(priceHint2)
        // As with the price, the first occurrence of the total's digits in the hint is
        // highlighted.
        val timeStart = priceHint2.indexOf(totalMinutes.toString())
        spannableString2.setSpan(
            ForegroundColorSpan(ContextColorCompat.getColor(this, R.color.price_highlish_color)),
            timeStart, timeStart + totalMinutes.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.totalText.text = spannableString2

    }

    override fun setupListeners() {

    }
}
