package app.listeners

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.media3.ui.PlayerControlView

import app.util.AesUtils
import app.util.AppHelper
import app.util.LoginHelper
import app.util.SessionCache
import app.util.SpUtils

import app.info.AppInfoUtils

import app.api.ApiClient

import config.AppConfig

import app.manager.ActivityStack

import app.event.EventBus

import app.ui.Toaster

import com.google.firebase.analytics.FirebaseAnalytics
import com.sollenix.salvia.R
import com.sollenix.salvia.entity.DeviceLoginBody
import com.sollenix.salvia.entity.LivePreEntity
import com.sollenix.salvia.mvp.liveGift.View.LiveGiftBottomActivity
import com.sollenix.salvia.ui.activity.ChooseCityCodeActivity
import com.sollenix.salvia.ui.activity.DiceGameActivity
import com.sollenix.salvia.ui.activity.ExchangeByPhoneActivity
import com.sollenix.salvia.ui.activity.FailRechargeListActivity
import com.sollenix.salvia.ui.activity.GuideLoginActivity
import com.sollenix.salvia.ui.activity.GuideLoginCallback4
import com.sollenix.salvia.ui.activity.LiveChatActivity
import com.sollenix.salvia.ui.activity.LoginActivity
import com.sollenix.salvia.ui.activity.LogoutActivity
import com.sollenix.salvia.ui.activity.RechargeSuccessActivity
import com.sollenix.salvia.ui.activity.SystemMsgActivity
import com.sollenix.salvia.ui.activity.TarotAskActivity
import com.sollenix.salvia.ui.activity.TarotDetailActivity
import com.sollenix.salvia.ui.activity.TarotDetailPermissionListener
import com.sollenix.salvia.ui.activity.TarotDisabuseActivity
import com.sollenix.salvia.ui.activity.TarotDivineGameActivity
import com.sollenix.salvia.ui.activity.VoiceAccompanyActivity
import com.sollenix.salvia.ui.activity.VoiceActivity
import com.sollenix.salvia.ui.activity.WalletActivity
import com.sollenix.salvia.ui.activity.WebBrowserActivity
import com.sollenix.salvia.ui.fragment.HomeFragment
import com.sollenix.salvia.ui.fragment.LiveChannelFragment
import com.sollenix.salvia.ui.fragment.MineFragment
import com.sollenix.salvia.ui.fragment.QuestionFragment
import com.sollenix.salvia.ui.widget.dialog.LiveMagicVoieDialog
import com.sollenix.salvia.ui.widget.dialog.SaveImgDialog

import java.util.HashMap

import kotlin.Pair
import navigation.ActivityNavigator

import org.json.JSONObject
import permission.PermissionRequest
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class ViewClickDispatcher(val target: Any,val kind: Int): View.OnClickListener {

    override fun onClick(v: View) {
        when(kind) {
            9 -> (target as RechargeSuccessActivity).let { activity ->
                FirebaseAnalytics.getInstance(activity).logEvent("ask_guide_clicked", null)
                activity.startActivity(
                    Intent(
                        activity,
                        DiceGameActivity::class.java
                    )
                )
                activity.finish()
            }
            15-> (target as VoiceActivity).let { activity ->
                val intent = Intent()
                intent.setClass(activity, LiveGiftBottomActivity::class.java)
                intent.putExtra("r", activity.sourceTag)
                var live = LivePreEntity()
                if (live.uid == 0) {
                    live = LivePreEntity()
                    live.uid = activity.peerUid!!.toInt()
                    live.channel = "chat"
                }
                intent.putExtra("liveEntity", live)
                activity.startActivityForResult(intent, 5)
            }
            10 -> (target as SystemMsgActivity).finish()
            5 -> (target as GuideLoginActivity).let { activity ->
                if (!activity.binding.avatar.isSelected) {
                    activity.showToast(activity.resources.getString(R.string.not_user))
                } else {
                    activity.firebaseAnalytics?.logEvent("login_expe", null)
                    if (!activity.isLoggingIn) {
                        activity.isLoggingIn = true
                        val udid = AppInfoUtils.getDeviceId(activity)
                        val appkey = AppInfoUtils.getAppKey(activity)
                        val jsonObject = JSONObject()
                        jsonObject.put("udid", udid)
                        jsonObject.put("appkey", appkey)
                        val params = jsonObject.toString()
                        val str = AesUtils.encrypt(params)
                        ApiClient(0).service.deviceLogin(DeviceLoginBody(str!!))
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(GuideLoginCallback4(activity))
                    }
                }
            }
            7 -> (target as LoginActivity).binding.codeInput.setText("")
            11 -> (target as TarotAskActivity).let { activity ->
                if (TextUtils.isEmpty(SessionCache.getUserAccountInfo().token)) {
                    val intent = Intent()
                    intent.setClass(activity, GuideLoginActivity::class.java)
                    activity.startActivity(intent)
                } else {
                    if (activity.contentInput.text.toString().trim { it <= ' ' }.length < 5) {
                        activity.showToast(activity.resources.getString(R.string.chirpyf_content))
                    } else if (activity.contentInput.text.toString().trim { it <= ' ' }.length > 350) {
                        activity.showToast(activity.getString(R.string.salvia_length))
                    } else {
                        val showGuide = SessionCache.getPerson().year == 0 || SessionCache.getPerson().gender == -1
                        if (AppConfig.userInfoEnabled && showGuide) {
                            AppHelper.openUriForResult(5, activity, activity.getString(R.string.scheme)+"://perfectinfodialog")
                        } else activity.submitPost()
                    }
                }
            }
            13-> (target as TarotDivineGameActivity).let { activity ->
                if (TextUtils.isEmpty(activity.shareUrl)) activity.loadTarotCards()
                val map = HashMap<String, Any>()
                map["id"] = activity.categoryId
                val codeContent = AppHelper.urlEncodeJsonParams(map)
                AppHelper.openUri(activity, activity.getString(R.string.scheme) + "://talentconsult?intent=" + codeContent)

            }
            // Rapid repeated taps switch between the test and production environments
            18 -> (target as HomeFragment).let { homeFragment ->
            System.arraycopy(homeFragment.clickTimes, 1, homeFragment.clickTimes, 0, homeFragment.clickTimes.size - 1)
            homeFragment.clickTimes[homeFragment.clickTimes.size - 1] = SystemClock.uptimeMillis()
            if (homeFragment.clickTimes[0] >= SystemClock.uptimeMillis() - 1000 && !homeFragment.loaded) {
                homeFragment.loaded = true
                LoginHelper.logout2(homeFragment.activity)
                if (SpUtils.getInstance("test").getBoolean("test", false)) {
                    SpUtils.getInstance("test").putBoolean2("test", false)
                    Toaster(homeFragment.activity, "已切换正式环境").show2()
                } else {
                    SpUtils.getInstance("test").putBoolean2("test", true)
                    Toaster(homeFragment.activity, "已切换测试环境").show2()
                }
                val activities = ActivityStack.instance.activities
                if (activities != null) {
                    val iterator = activities.iterator()
                    while (iterator.hasNext()) {
                        try {
                            (iterator.next() as Activity).finish()
                        } catch (e: Exception) {
                            Log.e("lumenapp", "destroyAll:$e")
                        }
                    }
                }
                homeFragment.clickTimes = LongArray(6)
                Handler().postDelayed(androidx.activity.e_2(homeFragment, 27), 2000L)
            }
        }
            6-> (target as LiveChatActivity).finishWithResult(false)
            20 -> (target as MineFragment).let { fragment->
                SessionCache.setShowUseFreeTime(false)
                fragment.binding.freeTimeLayout.visibility = View.GONE
            }
            22 -> (target as LiveMagicVoieDialog).dismiss()
            3 -> (target as ChooseCityCodeActivity).finishWithCode("")
            4 -> (target as ExchangeByPhoneActivity).let { activity ->
                val pairs = arrayOf<Pair<String, Any?>>()
                activity.startActivityForResult(
                    ActivityNavigator.createIntent(activity, ChooseCityCodeActivity::class.java, pairs), 1)
            }
            8 -> (target as LogoutActivity).finish()
            12 -> (target as TarotDetailActivity).let { activity ->
                FirebaseAnalytics.getInstance(activity).logEvent("riqian_share_click", null)
                EventBus.post("start_tarot_share", "start_tarot_share")
                val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.WRITE_EXTERNAL_STORAGE
                PermissionRequest(activity).run {
                    permission(permission)
                    request(TarotDetailPermissionListener(activity))
                }

            }
            14 -> (target as VoiceAccompanyActivity).finish()
            16 -> (target as WalletActivity).let { activity ->
                val intent = Intent()
                intent.setClass(activity, FailRechargeListActivity::class.java)
                activity.failRechargeLauncher.launch(intent)
            }
            17 ->(target as WebBrowserActivity).returnToHost()
            19 ->(target as LiveChannelFragment).tvFreeTimeNotice.setVisibility(View.GONE)
            21 -> (target as QuestionFragment).let { fragment ->
                val intent = Intent()
                intent.setClass(fragment.hostActivity, TarotDisabuseActivity::class.java)
                intent.putExtra("r", "question")
                fragment.startActivity(intent)
            }
            else -> (target as SaveImgDialog).dismiss()
        }
    }
}
