/*
 * Handles clicks from many screens with one View.OnClickListener. kind picks a branch, and target
 * is cast to the type that branch expects, so a mismatched pair throws ClassCastException at click
 * time. Branches dismiss popups and dialogs, hide the keyboard, toggle selection state, finish
 * screens and start activities with extras. Network branches build ApiClient(0), subscribe on the
 * io scheduler and deliver results to a callback object on the main thread. Kinds 2 through 23
 * each have their own branch; any other value treats target as an Activity and opens
 * WebBrowserActivity. Nothing is kept between clicks beyond the two constructor values.
 */
package app.listeners

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.media3.ui.PlayerControlView
import app.api.ApiClient
import picker.DateWheelDialog
import display.DensityUtils
import app.event.EventBus
import app.ui.Toaster
import app.util.AppHelper
import app.util.SessionCache
import app.util.SpUtils
import app.util.StatusBarHelper
import com.google.firebase.analytics.FirebaseAnalytics
import com.sollenix.salvia.R
import com.sollenix.salvia.entity.ChangePhoneBody
import com.sollenix.salvia.entity.EaseLoginBody
import com.sollenix.salvia.mvp.liveGift.View.LiveGiftBottomActivity
import com.sollenix.salvia.ui.activity.DiceGameActivity
import com.sollenix.salvia.ui.activity.DiceGameAskActivity
import com.sollenix.salvia.ui.activity.ExchangeByPhoneActivity
import com.sollenix.salvia.ui.activity.GuideLoginActivity
import com.sollenix.salvia.ui.activity.LiveRoomActivity
import com.sollenix.salvia.ui.activity.LoginActivity
import com.sollenix.salvia.ui.activity.LoginSuccessCallback2
import com.sollenix.salvia.ui.activity.MainActivity
import com.sollenix.salvia.ui.activity.PerfectUserInfoActivity
import com.sollenix.salvia.ui.activity.PhoneBindCallback
import com.sollenix.salvia.ui.activity.PreviewItemDivineActivity
import com.sollenix.salvia.ui.activity.TarotDivineGameActivity
import com.sollenix.salvia.ui.activity.TarotGameActivity
import com.sollenix.salvia.ui.activity.TarotGameMoveListener
import com.sollenix.salvia.ui.activity.TarotGameResponseHandler
import com.sollenix.salvia.ui.activity.TarotSignActivity
import com.sollenix.salvia.ui.activity.VoiceActivity
import com.sollenix.salvia.ui.activity.WalletActivity
import com.sollenix.salvia.ui.activity.WebBrowserActivity
import com.sollenix.salvia.ui.fragment.BaseSignFragment
import com.sollenix.salvia.ui.fragment.HomeFragment
import com.sollenix.salvia.ui.fragment.MyPreviewItemFragment
import com.sollenix.salvia.ui.fragment.QuestionFragment
import com.sollenix.salvia.ui.widget.CustomWebView
import com.sollenix.salvia.ui.widget.dialog.NewcomerBenefitsDialog
import java.util.HashMap
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

// Shared click listener; [kind] selects which handler runs for [target].
class SwitchClickListener(
    val target: Any?,
    val kind: Int,
) : View.OnClickListener {
    /**
     * The clicked view is only read by kind 13, which animates it; every other branch works purely
     * on target.
     */
    override fun onClick(view: View) {
        when (kind) {
            2 -> {
                val giftBottomActivity = target as LiveGiftBottomActivity
                val w = giftBottomActivity.popupWindow
                if (w != null && w.isShowing) {
                    w.dismiss()
                }
            }
            3 -> {
                val activity = target as DiceGameActivity
                // Hide the soft keyboard from the focused view, if any.
                val currentFocus = activity.currentFocus
                if (currentFocus != null) {
                    val inputMethodManager = activity.getSystemService("input_method") as InputMethodManager
                    // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
            4 -> {
                val activity = target as DiceGameAskActivity
                activity.onAskClick()
            }
            5 -> {
                val activity = target as ExchangeByPhoneActivity
                val phone = activity.binding.phoneInput.text.toString().trim()
                val code = activity.binding.codeInput.text.toString().trim()
                // The code field is checked before the phone field, so when both are blank only
                // the code_hint toast appears.
                if (TextUtils.isEmpty(code)) {
                    val msg = activity.resources.getString(R.string.code_hint)
                    activity.showToast(msg)
                } else if (TextUtils.isEmpty(phone)) {
                    val msg = activity.resources.getString(R.string.phone_hint)
                    activity.showToast(msg)
                } else {
                    val area = activity.areaCode
                    val prefix = activity.smsCode
                    // The request goes out only when both areaCode and smsCode are non-null.
                    // Otherwise the click ends with no request and no toast.
                    if (area != null) {
                        var body: ChangePhoneBody? = null
                        if (prefix != null) {
                            body = ChangePhoneBody(area, code, phone, prefix)
                        }
                        if (body != null) {
                            // PhoneBindCallback receives the response on the main thread, along
                            // with the code that was sent.
                            ApiClient(0).service.changePhone(body)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(PhoneBindCallback(activity, code))
                        }
                    }
                }
            }
            6 -> {
                val activity = target as GuideLoginActivity
                activity.binding.avatar.isSelected = !activity.binding.avatar.isSelected
            }
            7 -> {
                val activity = target as LiveRoomActivity
                activity.binding.titleText.visibility = View.GONE
                activity.refreshRoom()
                activity.loadCoverImage(activity.currentImage)
            }
            8 -> {
                val activity = target as LoginActivity
                // Trimming with it <= ' ' strips spaces and control characters from both ends. The
                // result is stored on the activity, and the lines below read it back from there.
                activity.phoneNumber = activity.binding.codeInput.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(activity.phoneNumber)) {
                    val msg = activity.resources.getString(R.string.code_hint)
                    Toaster(activity, msg).show2()
                } else {
                    val phone = activity.binding.phoneInput.text.toString().trim { it <= ' ' }
                    if (TextUtils.isEmpty(phone)) {
                        val msg = activity.resources.getString(R.string.phone_hint)
                        Toaster(activity, msg).show2()
                    } else {
                        // An empty ticket stops the flow with no request and no message.
                        val smsCode = activity.ticket
                        if (!TextUtils.isEmpty(smsCode)) {
                            val phoneNumber = activity.phoneNumber
                            val cc = activity.countryCode
                            val client = ApiClient(0)
                            // The body is built in the order countryCode, phoneNumber (taken from
                            // codeInput above), phone, ticket.
                            val body = EaseLoginBody(cc, phoneNumber, phone, smsCode)
                            client.service.easeLogin(body)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(LoginSuccessCallback2(activity))
                        }
                    }
                }
            }
            9 -> {
                val activity = target as MainActivity
                val sp = SpUtils.getInstance("guide")
                // Writes false to isShowQuestionGuide in the "guide" preferences before the guided
                // question screen opens.
                sp.putBoolean2("isShowQuestionGuide", false)
                activity.analytics.logEvent("ask_mask_click", null)
                val params = HashMap<String, Any>()
                params["isGuidance"] = 1
                // The map {"isGuidance": 1} is encoded by AppHelper and appended as the intent
                // query of the app scheme's userquestion uri. Kind 21 sends an empty {} instead.
                val formats = AppHelper.urlEncodeJsonParams(params)
                AppHelper.openUri(activity, activity.resources.getString(R.string.scheme) + "://userquestion?intent=" + formats)
                activity.searchLayout.visibility = View.GONE
                StatusBarHelper.setStatusBarColor(activity, R.color.colorPrimary)
                activity.window.navigationBarColor = ContextCompat.getColor(activity, R.color.stv_ffffff)
            }
            10 -> {
                val activity = target as PerfectUserInfoActivity
                // Gender 1 goes with the male option selected and the female option cleared, so
                // the two options act as one exclusive choice.
                activity.gender = 1
                activity.binding.maleOption.isSelected = true
                activity.binding.femaleOption.isSelected = false
            }
            11 -> {
                val activity = target as PreviewItemDivineActivity
                // Finishing is skipped while the activity is already finishing.
                if (!activity.isFinishing) {
                    activity.finish()
                }
            }
            12 -> {
                val activity = target as TarotDivineGameActivity
                activity.finish()
            }
            13 -> {
                val activity = target as TarotGameActivity
                // The current translation is saved on the activity as startX, where
                // TarotGameMoveListener can reach it.
                activity.startX = view.translationX

                val endX = activity.startX
                // The target x is the screen width minus 25 dp minus 1.4 view widths, and 1.4
                // matches the scale end value. For example, a 1080 px screen where 25 dp is 75 px
                // and the view is 200 px wide gives 1080 − 75 − 280 = 725.
                val toX = DensityUtils.getScreenWidth(activity) - DensityUtils.dp2px(25f) - view.width * 1.4f
                // The move runs from the saved startX (held in endX) to toX.
                val moveAnimator = ObjectAnimator.ofFloat(view, "translationX", endX, toX)
                val scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.4f)
                val scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.4f)

                val animatorSet = AnimatorSet()
                animatorSet.playTogether(moveAnimator, scaleXAnimator, scaleYAnimator)
                // The move and both scales run together over 400 ms.
                animatorSet.duration = 400
                animatorSet.start()

                // After the animation starts, TarotGameMoveListener is attached with the activity
                // and the moved view.
                animatorSet.addListener(TarotGameMoveListener(activity, view))

                // The tarot detail request starts at the same time as the animation. Nothing here
                // orders its result against the end of the animation; TarotGameResponseHandler
                // takes the result on the main thread.
                ApiClient(0)
                    .service.getTarotDetail()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(TarotGameResponseHandler(activity))
            }
            14 -> {
                val activity = target as TarotSignActivity
                val intent = Intent()
                intent.setClass(activity, TarotGameActivity::class.java)
                // signTitle goes out under "r", and the result returns to the activity under its
                // requestSign code.
                intent.putExtra("r", activity.signTitle)
                activity.startActivityForResult(intent, activity.requestSign)
            }
            15 -> {
                val activity = target as VoiceActivity
                // The minimize action is recorded in SessionCache and posted on EventBus before
                // MainActivity starts at position 0 in a new task.
                SessionCache.setAction("action_chat_min")
                EventBus.post("action_min", "action_chat_min")
                val intent = Intent(activity, MainActivity::class.java)
                intent.putExtra("position", 0)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(intent)
            }
            16 -> {
                val activity = target as WebBrowserActivity
                // Reloads only when the network is connected and the web view exists with a
                // non-null url; the view is cast to CustomWebView to reload that same url.
                if (AppHelper.isNetworkConnected() && activity.webView != null && activity.webView!!.url != null) {
                    (activity.webView as CustomWebView).loadUrl((activity.webView as CustomWebView).url)
                }
            }
            17 -> {
                val callback = target as BaseSignFragment
                var i = Intent()
                i.setClass(callback.activity, TarotSignActivity::class.java)
                // Starts the sign screen from the fragment, using its activity as the intent's
                // context.
                callback.startActivity(i)
            }
            18 -> {
                val fragment = target as HomeFragment
                // Opens the wallet with the argument 0.
                fragment.openWallet(0)
            }
            19 -> {
                val w = target as PopupWindow
                w.dismiss()
            }
            20 -> {
                val fragment = target as MyPreviewItemFragment
                fragment.activity?.finish()
            }
            21 -> {
                val fragment = target as QuestionFragment
                AppHelper.openUri(fragment.hostActivity, fragment.hostActivity.resources.getString(R.string.scheme) + "://userquestion?intent={}")
            }
            22 -> {
                val dateWheelDialog = target as DateWheelDialog
                // Dismisses the dialog that DateWheelDialog holds, not the DateWheelDialog object
                // itself.
                dateWheelDialog.dialog.dismiss()
            }
            23 -> {
                val dialog = target as NewcomerBenefitsDialog
                // Each known from value logs its own analytics event, and only when the context is
                // non-null. Any other value logs nothing but still opens the wallet.
                if (dialog.from == "mainfirst") {
                    if (dialog.context != null) {
                        FirebaseAnalytics.getInstance(dialog.context!!).logEvent("main_first_recharge", null)
                    }
                }
                if (dialog.from == "quzifirst") {
                    if (dialog.context != null) {
                        FirebaseAnalytics.getInstance(dialog.context!!).logEvent("quiz_first_recharge", null)
                    }
                }
                if (dialog.from == "minefirst") {
                    if (dialog.context != null) {
                        FirebaseAnalytics.getInstance(dialog.context!!).logEvent("mine_first_recharge", null)
                    }
                }
                val intent = Intent(dialog.context, WalletActivity::class.java)
                // The origin value is forwarded to WalletActivity under "r". The wallet is started
                // before the dialog is dismissed.
                intent.putExtra("r", dialog.from)
                dialog.startActivity(intent)
                dialog.dismiss()
            }
            else -> {
                // Fallback for any kind not listed above, including 0 and 1; target must be an
                // Activity.
                val activity = target as Activity
                val intent = Intent()
                intent.setClass(activity, WebBrowserActivity::class.java)
                intent.putExtra("url", "https://m.service.example/agreement/app/consult_qa")
                // SINGLE_TOP reuses a browser instance already on top of the stack. NO_USER_ACTION
                // suppresses the leaving screen's onUserLeaveHint. The forceClose extra is set to
                // true.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
                intent.putExtra("forceClose", true)
                activity.startActivity(intent)
            }
        }
    }
}
