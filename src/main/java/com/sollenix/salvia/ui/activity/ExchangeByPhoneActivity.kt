/*
 * A phone-verification form: it inflates the register layout into a binding, shows a subtitle
 * built from the stored phone, attaches numbered listener objects to its views, and picks a
 * default dial code by matching the device locale's country against a country list read from
 * assets. The chosen code appears as "+code" in the title and is replaced by a result returned
 * with request code 1. A main-looper handler runs a one-second countdown on the footer button
 * through message 2 and the shared countdownSeconds field, and onDestroy drops any queued tick.
 */
package com.sollenix.salvia.ui.activity

import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.LocaleList
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sollenix.salvia.R
import compat.ContextColorCompat
import app.compat.LocaleCompat
import app.databinding.RegisterFormBinding
import app.api.parse.CountryCityParser
import app.listeners.ClickRouter
import app.listeners.ClickRouter2
import app.listeners.SwitchClickListener
import app.listeners.ViewClickDispatcher
import assets.AssetUtils
import app.util.SpUtils
import click.DispatchClickListener
import com.sollenix.salvia.entity.CountryCityEntity
import java.util.ArrayList
import java.util.Locale

class ExchangeByPhoneActivity : NewBaseActivity() {

    lateinit var binding: RegisterFormBinding

    /**
     * Seconds left in the resend countdown; the handler shows this value, then decrements it, and
     * sets it back to 60 after showing zero.
     */
    var countdownSeconds = 60

    var areaCode: String? = null
    var phone: String? = null
    var smsCode: String? = null

    /**
     * Each message 2 paints one tick and, unless the count is zero, posts the next tick a second
     * later, so one posted message starts a self-repeating chain. From 60 the footer reads "60s",
     * "59s" … "1s", then the retry text on the 61st tick, about 60 seconds after the first.
     */
    val countdownHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 2) {
                val c = countdownSeconds

                // The footer is enabled only at zero, so it cannot be clicked while the timer
                // runs.
                val shouldEnable = (c == 0)

                binding.footerText.isEnabled = shouldEnable
                val footerString = if (c == 0) {
                    getResources().getString(R.string.retry_send_code)
                } else {
                    "${c}s"
                }
                binding.footerText.text = footerString

                // Zero gives the red-on-white active look; any other count gives gray on gray.
                val bgResId: Int
                val textColorResId: Int
                if (c == 0) {
                    bgResId = R.drawable.ui_shape_white_round_20dp
                    textColorResId = R.color.color_red
                } else {
                    bgResId = R.drawable.ui_shape_gray2_round_20dp
                    textColorResId = R.color.color_gray
                }
                binding.footerText.setTextColor(ContextColorCompat.getColor(this@ExchangeByPhoneActivity, textColorResId))
                binding.footerText.setBackground(ContextColorCompat.getDrawable(this@ExchangeByPhoneActivity, bgResId))

                if (countdownSeconds != 0) {
                    countdownSeconds--
                    sendEmptyMessageDelayed(2, 1000)
                } else {
                    // At zero any other pending tick is dropped too, so a second chain started
                    // during the count also stops.
                    removeMessages(2)
                    countdownSeconds = 60
                }
            }
        }
    }

    override fun createContentView(): View {
        val rootView = getLayoutInflater().inflate(R.layout.register_form, null, false)
        val phoneInput = rootView.findViewById<EditText>(R.id.phone_input)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.phone_input))
        val codeInput = rootView.findViewById<EditText>(R.id.code_input)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.code_input))
        val clearPhone = rootView.findViewById<ImageView>(R.id.clear_phone)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.clear_phone))
        val clearCode = rootView.findViewById<ImageView>(R.id.clear_code)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.clear_code))
        val titleText = rootView.findViewById<TextView>(R.id.title_text)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.title_text))
        val subtitleText = rootView.findViewById<TextView>(R.id.subtitle_text)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.subtitle_text))
        val submitText = rootView.findViewById<TextView>(R.id.submit_text)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.submit_text))
        val footerText = rootView.findViewById<TextView>(R.id.footer_text)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.footer_text))
        // The cast throws ClassCastException if the layout root is not a LinearLayout; each lookup
        // above throws NullPointerException naming the absent id.
        binding = RegisterFormBinding(rootView as LinearLayout, phoneInput, codeInput, clearPhone, clearCode, titleText, subtitleText, submitText, footerText)
        return rootView
    }

    override fun initParams() {
        this.phone = intent.getStringExtra("phone")
        // The phone extra is kept in the field, but the subtitle's placeholder is filled with the
        // phone saved in default preferences.
        val template = resources.getString(R.string.send_sms_code_desc)
        val displayPhone = SpUtils.getDefault().getString("phone")
        binding.subtitleText.text = String.format(template, displayPhone)
    }

    override fun initViews() {
        binding.clearPhone.setOnClickListener(DispatchClickListener(this, 4))
        binding.clearCode.setOnClickListener(ClickRouter(this, 6))
        binding.titleText.setOnClickListener(ViewClickDispatcher(this, 4))
        binding.codeInput.addTextChangedListener(PhoneTextWatcher(this))
        binding.phoneInput.addTextChangedListener(EmptyTextWatcher())
        // Footer clicks only get through while the handler has it enabled, at a count of zero.
        binding.footerText.setOnClickListener(ClickRouter2(this, 4))
        binding.submitText.setOnClickListener(SwitchClickListener(this, 5))
    }

    override fun setupListeners() {
        // Hot entries come before the full list, so a country present in both is matched on its
        // hot entry.
        val countryCityList = ArrayList<CountryCityEntity>()
        val jsonData = AssetUtils.getStringFromAssets(this.getApplicationContext(), "countryCityCode.json")
        val hotList = CountryCityParser.parse(jsonData, "hot")
        countryCityList.addAll(hotList)
        val allList = CountryCityParser.parse(jsonData, "all")
        countryCityList.addAll(allList)
        val locale: Locale
        // LocaleList exists from API 24; older devices use the single default locale.
        if (Build.VERSION.SDK_INT >= 24) {
            locale = LocaleCompat.getPrimaryLocale(LocaleList.getDefault())
        } else {
            locale = Locale.getDefault()
        }
        val currentCountryCode: String? = locale.country
        val totalCountries = countryCityList.size
        // The first entry whose shortName equals the locale's country wins; a locale of en-GB
        // gives "GB", and the first entry with shortName "GB" supplies the code.
        for (i in 0..<totalCountries) {
            val entity = countryCityList[i]
            if (entity.shortName == currentCountryCode) {
                areaCode = entity.code
                break
            }
        }

        // With no match areaCode stays null and the title keeps the layout's text.
        if (areaCode != null) {
            val title = "+$areaCode"
            binding.titleText.text = title
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 returns the chosen dial code in the "areaCode" extra.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                this.areaCode = data!!.getStringExtra("areaCode")
                val newAreaCode = "+" + this.areaCode
                binding.titleText.text = newAreaCode
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the queued tick keeps the handler from touching the binding after destruction.
        countdownHandler.removeMessages(2)
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }

}
