/*
 * Runs the phone-number login screen. It picks a starting dialing code from the device locale and
 * a bundled country list, and lets an area-code picker replace it. It can request a voice
 * verification code on a background thread and handle the reply on the main thread. setupListeners
 * reads the binding that createContentView stores, so createContentView must run first.
 */
package com.sollenix.salvia.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.LocaleList
import android.view.View
import android.view.ViewTreeObserver
import app.api.ApiClient
import app.api.ApiConfig
import app.api.ApiException
import app.api.BaseObserver
import assets.AssetUtils
import click.DispatchClickListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonObject
import com.sollenix.salvia.R
import com.sollenix.salvia.entity.CountryCityEntity
import com.sollenix.salvia.entity.VoiceCodeBody
import compat.ContextColorCompat
import app.databinding.LoginCodeBinding
import app.event.EventBus
import app.info.AppInfoUtils
import java.util.Locale
import app.listeners.ClickRouter
import app.listeners.ClickRouter2
import app.listeners.SwitchClickListener
import app.listeners.ViewClickDispatcher
import app.api.parse.CountryCityParser
import app.util.SessionCache
import app.ui.Toaster
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class LoginActivity : NewBaseActivity() {
    /**
     * Sent as the third argument of the voice-code request body.
     */
    private val codeLength = 5

    var keyboardScrollY = 0
    var sendingVoiceCode = false

    /**
     * Matched in onActivityResult, together with RESULT_OK, before the returned "areaCode" extra
     * is applied.
     */
    val areaCodeRequest = 0x01

    var phoneNumber = ""

    /**
     * Filled from the "ticket" field of a successful voice-code response.
     */
    var ticket = ""

    var firebaseAnalytics: FirebaseAnalytics? = null

    var viewTreeObserver: ViewTreeObserver? = null

    /**
     * Kept in a field next to the observer it is added to in initViews.
     */
    var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    lateinit var binding: LoginCodeBinding

    /**
     * Holds digits only, with no plus sign. It is shown as "+" plus the code and sent with the
     * voice-code request.
     */
    var countryCode: String = "86"

    /**
     * Must assign binding before anything reads it, because reading a lateinit property before
     * assignment throws.
     */
    override fun createContentView(): View {
        return LoginCodeBinding.inflate(layoutInflater).also{
            binding = it
        }.root
    }

    @SuppressLint("SetTextI18n")
    override fun setupListeners() {
        // Entries from "hot" go first and entries from "all" follow, so the same country can
        // appear twice.
        val list = mutableListOf<CountryCityEntity>()
        val json: String = AssetUtils.getStringFromAssets(this, "countryCityCode.json")
        list.addAll(CountryCityParser.parse(json, "hot"))
        list.addAll(CountryCityParser.parse(json, "all"))
        // On API 24 and above, the first entry of the default LocaleList is used. Older versions
        // fall back to Locale.getDefault().
        val locale: Locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.getDefault()[0]!!
        } else {
            Locale.getDefault()!!
        }
        val localeCountry = locale.country
        // There is no break, so the last matching entry wins. A country in both lists therefore
        // takes its code from the "all" entry.
        for (item in list) {
            if (item.shortName == localeCountry) {
                countryCode = item.code
            }
        }

        // When the app locale does not contain "zh", this replaces any code found from the device
        // locale.
        if (!AppInfoUtils.getLocale().contains("zh")) {
            countryCode = "52";
        }
        binding.hintText.text = "+" + countryCode
        // Observed with this activity as owner, so a "login_success" event closes the screen.
        EventBus.observe("login_success", this) {
            finish()
        }
    }

    override fun initViews() {
        binding.clearButton.setOnClickListener(DispatchClickListener(this, 6))
        layoutListener = KeyboardLayoutListener(this, binding.tvNext, binding.loginLayout)
        viewTreeObserver = binding.loginLayout.viewTreeObserver
        // Registers the keyboard layout listener on the login layout, with the next button and
        // layout passed to it.
        viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
        binding.hintText.setOnClickListener(ClickRouter(this, 10))
        binding.codeInput.addTextChangedListener(LoginTextWatcher(this))
        binding.showButton.setOnClickListener(ViewClickDispatcher(this, 7))
        binding.countDown.setOnClickListener(ClickRouter2(this, 8))
        binding.tvNext.setOnClickListener(SwitchClickListener(this, 8))
    }

    override fun initParams() {
        window.navigationBarColor = ContextColorCompat.getColor(this, R.color.black)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == areaCodeRequest) {
            // Throws if the result has no Intent or no "areaCode" extra.
            countryCode = data!!.getStringExtra("areaCode")!!
            binding.hintText.text = "+".plus(countryCode)
        } else if (requestCode == 0x02) {
            SessionCache.clearLoginCache()
            // result unused
            ApiConfig.baseUrl
            ApiConfig.initHeaders()
        }
    }

    /**
     * The countdown starts before the request is sent, and only a failure resets it.
     */
    fun sendVoiceCode() {
        sendingVoiceCode = true
        binding.countDown.start()
        // The request runs on the IO scheduler, and its callbacks run on the Android main thread.
        ApiClient(0).service.sendVoiceCode(VoiceCodeBody(countryCode, phoneNumber, codeLength))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<JsonObject>() {
                override fun onStart() {
                    showLoadingDialog()
                }

                public override fun onFailure(e: ApiException) {
                    // Skips dialog and toast work once the activity is finishing.
                    if (isFinishing) {
                        return
                    }
                    dismissLoadingDialog()
                    Toaster(
                        this@LoginActivity,
                        e.message
                    ).show2()
                    binding.countDown.resetCountdown()
                }

                public override fun onSuccess(response: JsonObject) {
                    if (isFinishing) {
                        return
                    }
                    dismissLoadingDialog()
                    ticket = response.get("ticket").asString
                    Toaster(
                        this@LoginActivity,
                        resources.getString(R.string.voice_sent)
                    ).show2()
                }
            })
    }

    companion object {
        const val defaultCount: Int = 0
    }
}
