/*
 * Keeps the native login session in step with the Flutter layer. saveLoginInfo writes the response
 * to native preferences and to Flutter preferences, rebuilds API headers and sends a doLogin event
 * carrying the token. It then starts a background task and hands the callback on after a delay.
 * logout2 clears caches, preferences, web storage, and the chat and RTM sessions. showTwoPartToast
 * splits a message into two texts for a toast task.
 */
package app.util

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.webkit.WebStorage
import app.api.ApiConfig
import app.dispatch.TwoPartToastTask
import app.flutter.FlutterEventChannel
import app.flutter.FlutterPrefsInitializer
import app.rtm.RtmManager
import task.DelayedTask
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import com.sollenix.salvia.R
import com.sollenix.salvia.api.resp.SnsInfoResp
import com.sollenix.salvia.ui.activity.GuideLoginActivity
import io.flutter.plugins.webviewflutter.m0_2

/**
 * @-Package : app.util
 * @-Description : 登录辅助类
 */
object LoginHelper {

    @JvmStatic
    fun showTwoPartToast(activity: Activity, msg: String?) {
        // A full-width "；" splits msg, and empty parts fall back to string resources. For example,
        // "a；b" gives a and b, and "；b" gives the default left and b. Without the separator, the
        // whole msg is the right text and the left text stays empty.
        var leftText = ""
        var rightText=msg ?: ""
        val defaultLeft = activity.resources.getString(R.string.required_field_is_empty)
        val defaultRight = activity.resources.getString(R.string.msg_success)
        if (rightText.contains("；")) {
            val parts: List<String> = rightText.split("；")
            if (parts.size > 0 && !parts[0].isNullOrEmpty() ) {
                leftText = parts[0]
            } else {
                leftText = defaultLeft
            }
            if (parts.size > 1 && !parts[1].isNullOrEmpty()) {
                rightText = parts[1]
            } else {
                rightText = defaultRight
            }
        }
        // Handler() binds to the calling thread's Looper, so callers must be on a thread that has
        // one, normally the main thread.
        val mainHandler = Handler()
        mainHandler.post(
            TwoPartToastTask(activity, 11, leftText, rightText)
        )
    }

    /**
     * 登出。清除缓存信息
     */
    @JvmStatic
    fun logout2(activity: Activity?) {
        SessionCache.clearLoginCache()

        SpUtils.getInstance("lasttarotmsg").clearAll()
        SpUtils.getDefault().putString("tarotcouponId", "")
        var surl=ApiConfig.baseUrl
        ApiConfig.initHeaders()
        // A null or finishing activity skips only the web storage clearing; every other step still
        // runs.
        if (activity != null && !activity.isFinishing) {
            WebStorage.getInstance().deleteAllData()
        }
        SessionCache.clearLiveCache()
        //删除版本信息
        SpUtils.getDefault().remove("version");
        // The chat session is logged out before its stored account and token are removed.
        NIMClient.getService(AuthService::class.java).logout()
        SpUtils.getDefault().remove("nim_accid")
        SpUtils.getDefault().remove("nim_token")

        // RTM logout comes before its client is released, and the invitation state is reset last.
        RtmManager.getInstance().logout()
        RtmManager.getInstance().client?.release()
        val invitationHolder = RtmManager.getInstance().invitationHolder
        Log.d("MRTMEngineConfig", "reset")
        invitationHolder.state = null
    }

    /**
     * 发送消息事件
     * @param msg 消息
     */
    @JvmStatic
    fun sendLoginEvent(msg: String?) {
        // 不把 token 写进日志
        Log.e("sendEvent", "doLogin")
        var data: MutableMap<String, Any?> = hashMapOf<String, Any?>().apply {
            put("token",msg)
        }
        // The event has the shape {key: doLogin, value: {token: msg}}, and a null msg is sent as a
        // null token.
        val map: MutableMap<String, Any?> = hashMapOf<String, Any?>().apply {
            put("key", "doLogin")
            put("value", data)
        }
        FlutterEventChannel.getInstance().sendEvent(map)

    }

    /**
     * 解析登录结果并保存登录信息。
     *
     */
    @JvmStatic
    fun saveLoginInfo(
        data: SnsInfoResp,
        callback: LoginCallback
    ) {

        // onStart runs before anything is stored.
        callback?.onStart()

        SpUtils.getDefault().putString("token", data.token)
        SpUtils.getDefault().putString("email", data.email)
        // putInt takes the value first and the key second, unlike putString.
        SpUtils.getDefault().putInt(data.email_verified, "emailVerified")
        SpUtils.getDefault().putString("uid", data.uid)
        SpUtils.getDefault().putString("nickName", data.nickname)
        SpUtils.getDefault()
            .putString("picp", data.avatar)
        SpUtils.getDefault().putInt(data.birth_y, "year")
        SpUtils.getDefault().putInt(data.birth_m, "month")
        SpUtils.getDefault().putInt(data.birth_d, "day")
        SpUtils.getDefault().putInt(data.gender, "gender")
        ApiConfig.initHeaders()

        //同步用户信息到 Flutter 存储
        FlutterPrefsInitializer.prefs()!!.putString("nickName",data.nickname)
        FlutterPrefsInitializer.prefs()!!.putString("avatar",data.avatar)
        // An empty uid is stored as 0, and a non-numeric uid makes toInt throw.
        FlutterPrefsInitializer.prefs()!!.putInt(if (TextUtils.isEmpty(data.uid)) 0 else data.uid.toInt(), "uid")
        FlutterPrefsInitializer.prefs()!!.putInt(data
            .birth_y, "year")
        FlutterPrefsInitializer.prefs()!!.putInt(data.birth_m, "month")
        FlutterPrefsInitializer.prefs()!!.putInt(data.birth_d, "day")
        FlutterPrefsInitializer.prefs()!!.putInt(data
            .gender, "gender")
        FlutterPrefsInitializer.prefs()!!.putString("email",data.email)

        // An empty token leaves any previous OI-AUTH value in place.
        if(!TextUtils.isEmpty(data.token))
        {
            FlutterPrefsInitializer.prefs()!!.putString("OI-AUTH", data.token)
        }

        sendLoginEvent(data.token)

        AppHelper.refreshStatusFlags()

        Thread(
            DelayedTask(
                4
            )
        ).start()
        val mainHandler = Handler()
        // The callback is passed on after 2000 ms on the calling thread's Looper.
        mainHandler.postDelayed(
            m0_2(callback, 1),
            2000
        )

        SpUtils.getInstance("lasttarotmsg").clearAll()
    }


    /** Opens the login screen from a screen that needs a logged-in user. */
    @JvmStatic
    fun toLogin(activity: Activity) {
        activity.startActivity(Intent(activity, GuideLoginActivity::class.java))
    }

    interface LoginCallback {
        fun onStart()

        fun onSuccess()
    }

}
