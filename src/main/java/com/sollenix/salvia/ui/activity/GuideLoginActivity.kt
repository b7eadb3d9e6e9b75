/*
 * The sign-in screen: it inflates the profile header layout, shows or hides parts of it from
 * AppConfig flags, and turns a terms line into two tappable links. Every activity result is first
 * offered to the Facebook callback manager; a Google result turns a token into a loginByGoogle
 * request run on the IO scheduler and answered on the main thread, and the return from profile
 * completion signs out of Google and clears the token preferences. The Google callbacks reset
 * isLoggingIn when an attempt ends, and the companion helpers start the web, main and
 * profile-completion screens.
 */
package com.sollenix.salvia.ui.activity

import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.firebase.analytics.FirebaseAnalytics
import com.sollenix.salvia.R
import com.sollenix.salvia.api.resp.SnsInfoResp
import app.billing.ExpertManager
import app.billing.GoogleSignInHelper
import config.AppConfig
import app.databinding.ProfileHeaderBinding
import app.api.ApiClient
import compat.ContextColorCompat
import app.event.EventBus
import mainthread.MainThreadScheduler
import app.rx.IoScheduler
import app.listeners.ClickRouter
import app.listeners.ClickRouter2
import app.listeners.SwitchClickListener
import app.listeners.ViewClickDispatcher
import com.facebook.login.LoginManager
import app.auth.SignInCallback
import app.util.SpUtils
import click.DispatchClickListener
import com.sollenix.salvia.entity.GoogleLoginBody
import java.io.Serializable

/**
 * 登录页面
 */
class GuideLoginActivity : BaseGuideActivity() {
    /**
     * Holds only six of the header's views; the rest are looked up just to check that they exist.
     */
    lateinit var binding: ProfileHeaderBinding

    /**
     * The first code is matched against Google sign-in results; the second is passed by
     * gotoPerfectUserInfo and matched when that screen returns.
     */
    val googleSignInRequestCode = 0x01
    val perfectUserInfoRequestCode = 0x02

    @JvmField var isLoggingIn = false
    var lastTime: Long = 0
    val delayMillis = 2000

    var firebaseAnalytics: FirebaseAnalytics? = null

    override fun getContentView(): View {
        val rootView =
            getLayoutInflater().inflate(R.layout.profile_header, null, false)
        val avatar = rootView.findViewById<ImageView>(R.id.avatar)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.avatar))
        val background = rootView.findViewById<ImageView>(R.id.background)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.background))
        // The result is discarded; the lookup only makes a missing id fail here with its resource
        // name.
        rootView.findViewById<ImageView>(R.id.modify_my_info)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.modify_my_info))
        val badge = rootView.findViewById<ImageView>(R.id.badge)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.badge))
        rootView.findViewById<RelativeLayout>(R.id.photo)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.photo))
        rootView.findViewById<LinearLayout>(R.id.badge_placeholder)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.badge_placeholder))
        val infoContainer = rootView.findViewById<RelativeLayout>(R.id.info_container)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.info_container))
        val nameText = rootView.findViewById<TextView>(R.id.name_text)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.name_text))
        val descText = rootView.findViewById<TextView>(R.id.desc_text)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.desc_text))
        rootView.findViewById<LinearLayout>(R.id.uid_layout)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.uid_layout))
        // The cast throws ClassCastException if the layout root is not a RelativeLayout.
        binding = ProfileHeaderBinding(
            rootView as RelativeLayout,
            avatar,
            background,
            badge,
            infoContainer,
            nameText,
            descText
        )
        return rootView
    }

    override fun initData() {

        binding.avatar.setSelected(true)
        // The background is only made visible here, never hidden, so with the flag off it keeps
        // the layout's own visibility.
        val showBackground = AppConfig.facebookEnabled
        if (showBackground) {
            binding.background.setVisibility(View.VISIBLE)
        }
        val showDescText = AppConfig.showDescText
        if (!showDescText) {
            binding.descText.setVisibility(View.GONE)
        }

        // 设置用户协议和隐私政策
        val prefix = getString(R.string.defend_term)
        val licenseStr = getString(R.string.user_licence)
        val privacyStr = getString(R.string.private_licence)
        // The text is prefix, license, a one-character separator, then the privacy text, and the
        // span offsets below rely on that order. With a 5-character prefix, 4-character license
        // and 4-character privacy text, the license span covers 5 to 9, the separator sits at 9
        // and the privacy span covers 10 to 14.
        val privacyClickText = "$prefix$licenseStr、$privacyStr"
        val spannableString = SpannableString(privacyClickText)

        // 用户协议
        val userLicenseSpan = UserLicenseSpan(this)
        spannableString.setSpan(
            userLicenseSpan,
            prefix.length,
            prefix.length + licenseStr.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // 隐私政策
        val privacySpan = PrivacyPolicySpan(this)
        // The + 1 skips the separator, so changing the separator's length means changing this
        // offset.
        spannableString.setSpan(
            privacySpan,
            prefix.length + licenseStr.length + 1,
            prefix.length + licenseStr.length + 1 + privacyStr.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.nameText.setText(spannableString)
        // Alpha 00 makes the tap highlight transparent, so touched links are not tinted.
        binding.nameText.setHighlightColor(Color.parseColor("#00FFFFFF"))
        // LinkMovementMethod routes touches to the clickable spans; without it the links would not
        // react.
        binding.nameText.setMovementMethod(LinkMovementMethod.getInstance())
        binding.nameText.setLongClickable(false)
    }

    override fun initListener() {

        binding.avatar.setOnClickListener(SwitchClickListener(this, 6))
        binding.badge.setOnClickListener(
            DispatchClickListener(
                this,
                5
            )
        )

        binding.infoContainer.setOnClickListener(ClickRouter(this, 8))
        binding.descText.setOnClickListener(ViewClickDispatcher(this, 5))
        binding.background.setOnClickListener(ClickRouter2(this, 6))

        EventBus.observe("refreshTab", this, GuideLoginVisibilityHandler(this))
    }

    override fun initView() {
        this.getWindow()
            .setNavigationBarColor(ContextColorCompat.getColor(this, R.color.emptry_black))

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        EventBus.observe("login_success", this, GuideLoginFinishAction(this))
        // Firebase log page access
        firebaseAnalytics?.logEvent("login_page_show", null)
    }


    /**
     * Every result, whatever its request code, goes to the Facebook callback manager first, which
     * takes the login's. Google and profile results are handled after super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // for facebook sign in result
        val callbackManager = ExpertManager.callbackManager
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data)
        }

        // super runs after the Facebook manager has seen the result, and the request-code checks
        // below ignore resultCode.
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == googleSignInRequestCode) {
            // google sign in callback
            GoogleSignInHelper.handleSignInResult(
                requestCode,
                data,
                googleSignInRequestCode,
                object : SignInCallback {
                    // A failed attempt shows any message, clears the in-progress flag, hides
                    // loading and also signs out of Google.
                    override fun onSignInFailed(msg: String?) {
                        if (msg != null) {
                            showToast(msg)
                        }
                        isLoggingIn = false
                        dismissLoading()
                        GoogleSignInHelper.signOut()
                    }

                    override fun onSignInSuccess(token: String?) {
                        // Loading is hidden before the server request; with a null token the
                        // attempt simply ends.
                        dismissLoading()
                        if (token != null) {
                            // The value named deviceId is read from the default_web_client_id
                            // string resource.
                            val deviceId = getString(R.string.default_web_client_id)
                            val apiClient = ApiClient(0)
                            val googleLoginBody = GoogleLoginBody(token, deviceId, 1)
                            // The request runs on the IO scheduler and GuideLoginCallback3
                            // receives the response on the main thread.
                            apiClient.service.loginByGoogle(googleLoginBody)
                                .subscribeOn(IoScheduler.io)
                                .observeOn(MainThreadScheduler.mainThread())
                                .subscribe(GuideLoginCallback3(this@GuideLoginActivity))
                        } else {
                            isLoggingIn = false
                        }
                    }
                })
        } else if (requestCode == perfectUserInfoRequestCode) {
            // finish perfect info
            GoogleSignInHelper.signOut()
            // Reached on any result code from profile completion: Google is signed out and every
            // entry in the "token" preferences is cleared.
            SpUtils.getInstance("token").clearAll()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val callbackManager = ExpertManager.callbackManager
        if (callbackManager != null) {
            // Removes the login callback from the manager.
            LoginManager.getInstance().unregisterCallback(callbackManager)
        }
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0

        /**
         * Opens WebBrowserActivity with the url extra; NEW_TASK starts it outside this activity's
         * task, and NO_USER_ACTION keeps onUserLeaveHint from firing here.
         */
        @JvmStatic
        fun openWebPage(context: GuideLoginActivity, url: String) {
            val intent = Intent()
            intent.setClass(context, WebBrowserActivity::class.java)
            intent.putExtra("url", url)

            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * is_login is written before MainActivity starts; SINGLE_TOP reuses a MainActivity already
         * on top, and finishing means back does not return here.
         */
        @JvmStatic
        fun gotoMainActivity(context: GuideLoginActivity) {
            SpUtils.getDefault().putBoolean2("is_login", true)
            val intent = Intent()
            intent.setClass(context, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
            context.startActivity(intent)
            context.finish()
        }


        /**
         * Starts profile completion for a result, with type 0 and the response as a Serializable
         * extra; the cast throws if SnsInfoResp is not Serializable. Its return lands in the
         * perfectUserInfoRequestCode branch of onActivityResult.
         */
        @JvmStatic
        fun gotoPerfectUserInfo(context: GuideLoginActivity, resp: SnsInfoResp) {
            val intent = Intent()

            intent.setClass(context, PerfectUserInfoActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
            intent.putExtra("type", 0)
            intent.putExtra("snsInfoResp", resp as Serializable?)

            context.startActivityForResult(intent, context.perfectUserInfoRequestCode)
        }
    }

}
