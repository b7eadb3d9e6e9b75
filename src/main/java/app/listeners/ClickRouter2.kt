/*
 * Dispatches a view click to one of many screen-specific actions, selected by the integer kind
 * fixed at construction and applied to the target, which each branch casts to the type that kind
 * expects. Branches range from finishing a screen or navigating, through phone-code and
 * verify-code requests sent by ApiClient on the IO scheduler with results delivered on the main
 * thread to a callback bound to the activity, to Facebook login, logout, and a barrage auto-scroll
 * toggle that animates title position and background color. A target whose type does not match its
 * kind fails the cast with a ClassCastException.
 */
package app.listeners

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Toast
import androidx.core.content.ContextCompat


import app.util.SpUtils
import app.util.AesUtils
import app.util.AppHelper
import app.util.LoginHelper

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.search.SearchView
import com.google.firebase.analytics.FirebaseAnalytics
import com.sollenix.salvia.MyApplication
import com.sollenix.salvia.R
import com.sollenix.salvia.entity.DataBody
import com.sollenix.salvia.entity.VerifyCodeBody
import com.sollenix.salvia.mvp.liveGift.View.LiveGiftBottomActivity
import com.sollenix.salvia.ui.activity.ExchangeByPhoneActivity
import com.sollenix.salvia.ui.activity.ForumPreviewActivity
import com.sollenix.salvia.ui.activity.GuideLoginActivity
import com.sollenix.salvia.ui.activity.LiveRoomActivity
import com.sollenix.salvia.ui.activity.LoginActivity
import com.sollenix.salvia.ui.activity.LogoutActivity
import com.sollenix.salvia.ui.activity.MainActivity
import com.sollenix.salvia.ui.activity.NewImChatActivity
import com.sollenix.salvia.ui.activity.RechargeSuccessActivity
import com.sollenix.salvia.ui.activity.TarotAskActivity
import com.sollenix.salvia.ui.activity.TarotDetailActivity
import com.sollenix.salvia.ui.activity.TarotDivineGameActivity
import com.sollenix.salvia.ui.activity.VoiceActivity
import com.sollenix.salvia.ui.activity.WalletActivity
import com.sollenix.salvia.ui.activity.LoginTicketCallback
import com.sollenix.salvia.ui.activity.TicketCallback
import com.sollenix.salvia.ui.activity.FbLoginCallback
import com.sollenix.salvia.ui.fragment.LiveBarrageFragment
import com.sollenix.salvia.ui.fragment.QuestionFragment

import java.util.Date

import org.json.JSONObject

import app.api.ApiClient
import app.billing.ExpertManager
import billing.FacebookResultAdapter
import app.billing.GoogleSignInHelper
import app.flutter.FlutterPrefsInitializer
import app.ui.Toaster
import app.fragments.handlers.BarrageLeftPaddingAnimatorListener
import app.fragments.handlers.BarrageRightPaddingAnimatorListener
import dialog.MessageDialog
import display.DensityUtils
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/**
 * Holds only the target and kind and keeps nothing between clicks, so all state read or written
 * lives on the target.
 */
class ClickRouter2(
    private val target: Any,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            // Kind 3: clicks are ignored while selectedGiftId is 14. Otherwise showGiftPopup is
            // called with the clicked view, and any exception from these calls is swallowed,
            // leaving the screen as it was.
            3 -> {
                val activity = target as LiveGiftBottomActivity
                val _idx = LiveGiftBottomActivity.initialIndex
                try {
                    if (activity.selectedGiftId == 14) return
                    activity.showGiftPopup(view)
                } catch (_: Exception) {
                }
                return
            }
            // Kind 4 checks the trimmed input in order. Empty input shows a prompt, and input
            // equal to the activity's current phone shows a short toast. Any other input sends a
            // phone code request with type 3 and two empty trailing fields.
            4 -> {
                val activity = target as ExchangeByPhoneActivity
                val _idx = ExchangeByPhoneActivity.DEFAULT_FLAG
                val code = activity.binding.codeInput.text.toString().trim()
                if (code.isEmpty()) {
                    activity.showToast(activity.resources.getString(R.string.please_input_phone_number))
                } else {
                    if (code == activity.phone) {
                        Toast.makeText(
                            activity,
                            activity.resources.getString(R.string.phone_is_equals_can_not_receive_code),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // When areaCode is null nothing is sent and no message is shown, so the
                        // click has no visible effect.
                        activity.areaCode?.let {
                            ApiClient(0).service.requestPhoneCode(DataBody(code, it, 3, "", "")).subscribeOn(Schedulers.io()).observeOn(
                                AndroidSchedulers.mainThread()
                            ).subscribe(TicketCallback(activity))
                        }
                    }
                }
                return
            }
            // Kind 5 only closes the preview screen.
            5 -> {
                val activity = target as ForumPreviewActivity
                val _idx = ForumPreviewActivity.DEFAULT_INDEX
                activity.finish()
                return
            }
            // Kind 6 reads agreement acceptance from the avatar view's selected state, and login
            // proceeds only once that state is selected.
            6 -> {
                val activity = target as GuideLoginActivity
                val _idx = GuideLoginActivity.DEFAULT_FLAG
                if (!activity.binding.avatar.isSelected) {
                    activity.showToast(activity.resources.getString(R.string.have_read_the_agreement))
                } else {
                    val currentTimeMillis = System.currentTimeMillis()
                    // This debounce drops any click within delayMillis of the last accepted one.
                    // For example, with delayMillis 1000 and lastTime 5000, a click at 5800 is
                    // ignored, while a click at 6200 starts login and sets lastTime to 6200.
                    if (currentTimeMillis - activity.lastTime > activity.delayMillis) {
                        activity.lastTime = currentTimeMillis
                        // Facebook login with read permissions
                        val helper = ExpertManager.Holder.instance
                        val fbLoginCallback = FbLoginCallback(activity)
                        // A fresh callback manager replaces the one stored on ExpertManager before
                        // registering. Each accepted click therefore registers its callback on a
                        // new manager instead of adding to an older one.
                        ExpertManager.callbackManager = CallbackManager.Factory.create()
                        val callbackManager = ExpertManager.callbackManager
                        val resultAdapter = FacebookResultAdapter(fbLoginCallback)
                        // The login callback is registered on the callback manager, so the result
                        // for the login's request code is routed to fbLoginCallback.
                        LoginManager.getInstance().registerCallback(callbackManager!!, resultAdapter)
                        // Login starts only after the callback is registered, so the result has a
                        // registered callback to reach.
                        LoginManager.getInstance().logInWithReadPermissions(activity, helper.permissions)
                    }
                }
                return
            }
            // Kind 7 switches the room's pager to its second page, index 1.
            7 -> {
                val activity = target as LiveRoomActivity
                val _idx = LiveRoomActivity.DEFAULT_CODE
                activity.binding.viewPager.currentItem = 1
                return
            }
            8 -> {
                // Kind 8 takes the phone number from the code input after a hand-written trim.
                val activity = target as LoginActivity
                val _idx = LoginActivity.defaultCount
                val input = activity.binding.codeInput.text.toString()
                // strip leading and trailing characters <= ' '
                var end = input.length - 1
                var start = 0
                var startFound = false
                // The loop first advances start past leading blanks, then walks end back past
                // trailing ones. For "  12 ", start stops at 2 and end at 3, giving "12". For an
                // empty or all-blank input, start passes end and the substring is empty.
                while (start <= end) {
                    val isBlank = input[if (!startFound) start else end] <= ' '
                    if (!startFound) {
                        if (!isBlank) {
                            startFound = true
                        } else {
                            start++
                        }
                    } else {
                        if (!isBlank) {
                            break
                        }
                        end--
                    }
                }
                activity.phoneNumber = input.subSequence(start, end + 1).toString()
                // An empty number only shows a prompt. Otherwise, when sendingVoiceCode is set,
                // the voice-code path runs instead of the verify-code request below.
                if (TextUtils.isEmpty(activity.phoneNumber)) {
                    Toaster(
                        activity,
                        activity.resources.getString(R.string.please_input_phone_number)
                    ).show2()
                } else if (activity.sendingVoiceCode) {
                    activity.sendVoiceCode()
                } else {
                    // The countdown starts before the request is sent, so it runs whatever the
                    // request's outcome.
                    activity.binding.countDown.start()
                    val json = JSONObject()
                    json.put("phone", activity.phoneNumber)
                    json.put("countryCode", activity.countryCode)
                    json.put("type", 5)
                    json.put("authCode", "")
                    json.put("ticket", "")

                    // The JSON payload (phone, countryCode, type 5, empty authCode and ticket) is
                    // encrypted into one string and wrapped in VerifyCodeBody. encrypt's result
                    // must be non-null.
                    val data = AesUtils.encrypt(json.toString())
                    val verifyCodeBody = VerifyCodeBody(data!!)

                    ApiClient(0).service.requestVerifyCode(verifyCodeBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(LoginTicketCallback(activity))
                }
                return
            }
            // Kind 9 clears sign-in state in order. Google signs out when the stored isBind flag
            // is true or missing, and Facebook logs out while its token is unexpired. Then the
            // stored phone, uid and email are blanked and the version entry is removed.
            9 -> {
                val activity = target as LogoutActivity
                val _idx = LogoutActivity.DEFAULT_CODE
                if (SpUtils.getDefault().getBoolean("isBind", true)) {
                    GoogleSignInHelper.signOut()
                }
                val accessToken = AccessToken.getCurrentAccessToken()
                // Facebook logout runs only when a current access token exists and the present
                // time is not after the token expires.
                if (accessToken != null && !Date().after(accessToken.expires)) {
                    ExpertManager.logOut()
                }
                FlutterPrefsInitializer.prefs().putString2("phone", "")
                FlutterPrefsInitializer.prefs().putString2("uid", "")
                FlutterPrefsInitializer.prefs().putString2("email", "")
                SpUtils.getDefault().remove2("version")
                val mApplication = MyApplication.getInstance()
                val intent = Intent()
                intent.setClass(activity, GuideLoginActivity::class.java)
                // NEW_TASK with CLEAR_TASK clears the existing task before the login guide starts,
                // so Back cannot return to the screens that were cleared.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                activity.startActivity(intent)
                // logout2 runs only while the activity is not already finishing, and finish
                // follows in both cases.
                if (!activity.isFinishing) {
                    LoginHelper.logout2(activity)
                }
                activity.finish()
                return
            }
            // Kind 10 logs an analytics event, then opens an app-scheme link. The link's intent
            // query value is the map {type: 1} encoded by AppHelper.urlEncodeJsonParams, and the
            // screen then closes.
            10 -> {
                val activity = target as RechargeSuccessActivity
                val _idx = RechargeSuccessActivity.TYPE_NONE
                FirebaseAnalytics.getInstance(activity).logEvent("ask_guide_clicked", null)
                val initParams = HashMap<String, Any>()
                initParams["type"] = 1
                val encodeValue = AppHelper.urlEncodeJsonParams(initParams)
                AppHelper.openUri(
                    activity,
                    activity.resources.getString(R.string.scheme) + "://astrodetail?intent=" + encodeValue
                )
                activity.finish()
                return
            }
            // Kind 11 only closes the screen.
            11 -> {
                val activity = target as TarotAskActivity
                val _idx = TarotAskActivity.DEFAULT_VALUE
                activity.finish()
                return
            }
            // Kind 12 opens MainActivity with position 1 and the NEW_TASK flag. This screen stays
            // open.
            12 -> {
                val activity = target as TarotDetailActivity
                val _idx = TarotDetailActivity.DEFAULT_VALUE
                val intent = Intent(activity, MainActivity::class.java)
                intent.putExtra("position", 1)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(intent)
                return
            }
            // Kind 13 hides the action layout with GONE, so it also gives up its layout space.
            13 -> {
                val activity = target as TarotDivineGameActivity
                activity.actionLayout.visibility = View.GONE
                return
            }
            14 -> {
                // returnedFromRecharge is set before openWallet runs, so the flag is already true
                // during and after that call.
                val activity = target as VoiceActivity
                activity.returnedFromRecharge = true
                activity.openWallet()
                return
            }
            // Kind 15 opens the chat with the application's tarotAccid, which must be non-null
            // here, and the wallet's source.
            15 -> {
                val activity = target as WalletActivity
                val _idx = WalletActivity.DEFAULT_PAY_TYPE
                val i = NewImChatActivity.REQUEST_CODE
                val tarotAccid = MyApplication.getInstance().tarotAccid
                NewImChatActivity.Launcher.start(activity, tarotAccid!!, activity.walletSource)
                return
            }
            // Kind 16 flips autoScroll and animates to match. When turned on, the danmaku view is
            // prepared, the title slides to translationX 0 and the background fades from
            // themeColor to color101010. When turned off, the view is released, the title slides
            // left and the color fades from color101010 to colorF7F7F7.
            16 -> {
                val fragment = target as LiveBarrageFragment
                val _idx = LiveBarrageFragment.DEFAULT_FLAG
                fragment.autoScroll = !fragment.autoScroll
                if (fragment.autoScroll) {
                    val danmakuView = fragment.danmakuView
                    danmakuView?.prepare(fragment.danmakuParser, fragment.danmakuContext)
                    var objectAnimator: ObjectAnimator? = null
                    val titleView = fragment.titleView
                    if (titleView != null) {
                        // The slide starts from the title's current offset, so a toggle made
                        // mid-slide continues from where the title is instead of jumping.
                        val translationX = titleView.translationX
                        objectAnimator = ObjectAnimator.ofFloat(
                            fragment.titleView,
                            "translationX",
                            *floatArrayOf(translationX, 0.0f)
                        )
                    }
                    var animator: ValueAnimator? = null
                    // The color animator is built only while the fragment is attached to an
                    // activity, because the colors are resolved through it.
                    val startColorActivity = fragment.activity
                    if (startColorActivity != null) {
                        val startColor = ContextCompat.getColor(startColorActivity, R.color.themeColor)
                        val endColorActivity = fragment.activity
                        if (endColorActivity != null) {
                            animator = ValueAnimator.ofInt(
                                startColor,
                                ContextCompat.getColor(endColorActivity, R.color.color101010)
                            )
                        }
                    }
                    // ArgbEvaluator interpolates each color channel separately rather than the raw
                    // integer. Halfway from 0xFF000000 to 0xFF0000FF, for example, it gives a blue
                    // channel of about 0x80.
                    animator?.setEvaluator(ArgbEvaluator())
                    // Color updates in this direction go to MultiAnimatorListener with kind 2.
                    animator?.addUpdateListener(MultiAnimatorListener(fragment, 2))
                    val animatorSet = AnimatorSet()
                    animatorSet.playTogether(objectAnimator, animator)
                    animatorSet.interpolator = DecelerateInterpolator()
                    // Both animations share the set's 150 ms duration and decelerating
                    // interpolator.
                    animatorSet.duration = 150L
                    animatorSet.start()
                    // Because this listener is added after start(), it misses the start callback
                    // but still receives later ones, such as the end.
                    animatorSet.addListener(
                        BarrageRightPaddingAnimatorListener(
                            fragment
                        )
                    )
                } else {
                    val danmakuView = fragment.danmakuView
                    danmakuView?.release()
                    var objectAnimator: ObjectAnimator? = null
                    val titleView = fragment.titleView
                    if (titleView != null) {
                        val translationX = titleView.translationX
                        objectAnimator = ObjectAnimator.ofFloat(
                            fragment.titleView,
                            "translationX",
                            *floatArrayOf(
                                translationX,
                                (-(fragment.labelWidth.toFloat() - DensityUtils.dp2px(20.0f)))
                            )
                        )
                    }
                    objectAnimator!!
                    var animator: ValueAnimator? = null
                    val startColorActivity = fragment.activity
                    if (startColorActivity != null) {
                        val startColor = ContextCompat.getColor(startColorActivity, R.color.color101010)
                        val endColorActivity = fragment.activity
                        if (endColorActivity != null) {
                            animator = ValueAnimator.ofInt(
                                startColor,
                                ContextCompat.getColor(endColorActivity, R.color.colorF7F7F7)
                            )
                        }
                    }
                    animator?.setEvaluator(ArgbEvaluator())
                    // In this direction, color updates go through AnimationUpdateRouter kind 2,
                    // which recolors the fragment's background drawable and reassigns it to
                    // countView.
                    animator?.addUpdateListener(AnimationUpdateRouter(fragment, 2))
                    val animatorSet = AnimatorSet()
                    animatorSet.playTogether(objectAnimator, animator)
                    animatorSet.interpolator = DecelerateInterpolator()
                    animatorSet.duration = 150L
                    animatorSet.start()
                    // The left-padding listener is paired with the collapse, while the
                    // right-padding listener is paired with the expand in the other branch.
                    animatorSet.addListener(
                        BarrageLeftPaddingAnimatorListener(
                            fragment
                        )
                    )
                }
                return
            }
            // Kind 17 opens the same deep link as kind 10, but from the fragment's host activity,
            // which must be non-null for the scheme lookup. The fragment is not closed.
            17 -> {
                val fragment = target as QuestionFragment
                val _idx = QuestionFragment.DEFAULT_MODE
                val initParams = HashMap<String, Any>()
                initParams["type"] = 1
                val encodeValue = AppHelper.urlEncodeJsonParams(initParams)
                AppHelper.openUri(
                    fragment.hostActivity,
                    fragment.hostActivity!!.resources.getString(R.string.scheme) + "://astrodetail?intent=" + encodeValue
                )
                return
            }
            else -> {
                // Every kind not matched above lands here. The dialog is dismissed only when it is
                // cancelable, and otherwise the click does nothing.
                val dialog = target as MessageDialog
                if (dialog.cancelable) {
                    dialog.dialog.dismiss()
                }
                return
            }
        }
    }
}
