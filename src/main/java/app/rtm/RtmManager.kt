/*
 * Owns the single RTM client, its call manager, the current channel and the pending local
 * invitation, and drives login. Credentials are fetched from the server; when the server returns a
 * different app id, the client is rebuilt; the token is then used to log in. Construction creates
 * the client before the call manager, and each rebuild keeps that order, because the call manager
 * and its event listener are taken from the client. Failed presence queries and failed logins lead
 * back into loginFromServer.
 */
package app.rtm

import android.text.TextUtils
import android.util.Log
import app.api.ApiClient
import app.api.ApiException
import app.api.BaseObserver
import mainthread.MainThreadScheduler
import app.rx.IoScheduler
import app.util.SessionCache
import com.google.gson.JsonObject
import com.sollenix.salvia.MyApplication
import io.agora.rtc.RtcEngine
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmCallManager
import io.agora.rtm.RtmChannel
import io.agora.rtm.RtmChannelListener
import io.agora.rtm.RtmClient
import java.io.File

class RtmManager {

    companion object {
        @JvmField
        val holder = SingletonHolder()

        /**
         * Created eagerly when the companion initialises, so both getInstance paths return this
         * one object; its constructor runs createClient and then initCallManager.
         */
        @JvmField
        val instance = RtmManager()

        /**
         * Synchronized here and in the holder, yet neither creates anything, because the shared
         * instance already exists.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): RtmManager = holder.getInstance()

        class SingletonHolder {
            @Synchronized
            fun getInstance(): RtmManager {
                Log.d("MRTMManager", "mrtm == null:false")
                return instance
            }
        }

        /**
         * Calls actionFail only for codes other than 0 and 1; e.g. code 1 is dropped silently,
         * while code 5 is logged and passed on.
         */
        @JvmStatic
        inline fun RtmManager.reportFailure(
            errorInfo: ErrorInfo,
            crossinline actionFail: (errCode: Int) -> Unit
        ) {
            if (errorInfo.errorCode != 1 &&
                errorInfo.errorCode != 0) {
                Log.d("MRTMManager", "失败原因：${errorInfo.errorDescription}")
                actionFail(errorInfo.errorCode)
            }
        }
    }

    /**
     * Created under LoginManager.LOCK and handed to each LoginCallback built in loginFromServer.
     */
    val loginManager: LoginManager = synchronized(LoginManager.LOCK) { LoginManager() }
    var client: RtmClient? = null                    //rtm客户端引擎
    var channel: RtmChannel? = null                //信道
    val invitationHolder: LocalInvitationHolder = LocalInvitationHolder()
    var callManager: RtmCallManager? = null

    val eventListener: CallEventListener = CallEventListener()
    /**
     * Counts credential fetches that failed or returned no token. Retrying stops once the count
     * exceeds 1, and nothing in this class resets it.
     */
    var loginRetries = 0

    /**
     * The order matters: initCallManager reads client.rtmCallManager, so the client must exist
     * first. If both creation attempts fail, callManager stays null.
     */
    init {
        createClient()
        this.initCallManager()
    }

    /**
     * 初始化呼叫管理器，设置呼叫事件监听器并重置引擎配置
     */
    fun initCallManager() {
        Log.d("MRTMManager", "初始化用户呼叫管理器")
        // A null client leaves callManager null, so the setEventListener call below and later
        // invitation calls do nothing.
        callManager = client?.rtmCallManager
        callManager?.setEventListener(eventListener)
        Log.d("MRTMEngineConfig", "reset")
        // Dropping the pending invitation means that, after a rebuild, leaveChannel has no
        // invitation to cancel.
        invitationHolder.invitation = null
    }

    /**
     * 创建RTM客户端并设置相应事件监听器
     */
    fun createClient() {
        val appId = MyApplication.getInstance().appKey
        // The old client is released before its replacement is created.
        client?.release()
        // 创建失败时客户端置为空
        client = try {
            RtmClient.createInstance(
                MyApplication.getInstance().applicationContext,
                appId,
                ClientListener()
            )
        } catch (e: java.lang.Exception) {
            null
        }
        // Creation is retried once. If that also fails, client stays null and every client?. call
        // in this class does nothing.
        if (client == null) {
            client = try {
                RtmClient.createInstance(
                    MyApplication.getInstance().applicationContext,
                    appId,
                    ClientListener()
                )
            } catch (e: java.lang.Exception) {
                null
            }
        }
        // Runs on every creation, so each new client gets the log settings.
        configureLogs()
    }

    /**
     * 配置DeBug日志设置
     */
    fun configureLogs() {
        try {
            val dir =
                File(MyApplication.getInstance().applicationContext.filesDir.path + "/sollenix/agora")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            Log.d("MRTMManager", "setLogFile" + dir.absoluteFile)
            val logFileResult = client?.setLogFile(dir.absolutePath + File.separator + "rtm.log")
            // Each setting is tried once more when the first call returns nonzero. A null client
            // returns null, which also differs from 0, so the second call runs and again does
            // nothing.
            if (logFileResult != 0) {
                client?.setLogFile(dir.absolutePath + File.separator + "rtm.log")
            }
            if (client?.setLogFilter(15) != 0) {
                client?.setLogFilter(15)
            }
            if (client?.setLogFileSize(2048) != 0) {
                client?.setLogFileSize(2048)
            }
        } catch (e: Exception) {
            Log.e("MRTMManager", "setLogFileError:" + e.message)
            e.printStackTrace()
        }
    }

    /**
    检查当前用户是否在线，离线时重新登录
     */
    fun checkPeerOnline() {
        // The query covers only the logged-in user's own uid, the same id that loginFromServer
        // logs in with.
        val peersId = setOf(SessionCache.getUserAccountInfo().uid.toString())
        client?.queryPeersOnlineStatus(
            peersId,
            object : ResultCallback<Map<String, Boolean>> {
                override fun onSuccess(map: Map<String, Boolean>?) {
                    Log.d("MRTMManager", "queryPeersOnlineStatus onSuccess：$map")
                    val isUserOnline = map?.get(SessionCache.getUserAccountInfo().uid.toString())
                    // Only an explicit false triggers a new login; a null map or a missing entry
                    // does nothing.
                    if (isUserOnline == false) {
                        loginFromServer()
                    }
                }

                override fun onFailure(errorInfo: ErrorInfo?) {
                    Log.d(
                        "MRTMManager",
                        "queryPeersOnlineStatus onFailure：${errorInfo?.errorCode} || ${errorInfo?.errorDescription}"
                    )
                    if (errorInfo?.errorCode != 0) {
                        // Codes 3, 4 and 102 log in again with the existing client. Any other
                        // nonzero code, including a null errorInfo, rebuilds the client (and its
                        // call manager) first.
                        if (errorInfo?.errorCode == 3 || errorInfo?.errorCode == 4 ||
                            errorInfo?.errorCode == 102
                        ) {
                            loginFromServer()
                        } else {
                            createClient()
                            initCallManager()
                            loginFromServer()
                        }
                    }
                }
            })
    }

    /**
     * 加入信道
     */
    fun joinChannel(
        channelName: String?,
        rtmChannelListener: RtmChannelListener?,
        actionSuccess: () -> Any?,
        actionFail: (Int) -> Unit
    ) {
        try {
            // The task runs synchronously on the calling thread, so any cast or SDK exception
            // thrown inside it reaches this catch and becomes actionFail(-1).
            DispatchTask(rtmChannelListener, this, channelName, actionSuccess, actionFail, 0).run()
        } catch (e: Exception) {
            Log.e("MRTMManager", e.toString())
            actionFail(-1)
            e.printStackTrace()
        }
    }

    /**
     * 从服务器获取令牌登录 Agora RTM
     */
    fun loginFromServer() {
        // Fetches credentials on the IO scheduler and handles the response on the main thread; the
        // response's appid and token fields decide the rest.
        ApiClient(0).service.getRtmLoginInfo()
            .subscribeOn(IoScheduler.io)
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(object : BaseObserver<JsonObject>() {
                override fun onStart() {}
                override fun onSuccess(response: JsonObject) {
                    Log.d("MRTMManager", "getRTMLoginInfoAndLogin")
                    //rtm的appkey
                    if (!TextUtils.isEmpty(response["appid"]?.asString)
                        && (!response["appid"]!!.asString.equals(MyApplication.getInstance().appKey))
                    ) {
                        // Reached only when appid is non-empty and differs from the stored key.
                        // The key is updated before createClient because createClient reads it;
                        // e.g. stored key A and response appid B give appKey B, a logout, and a
                        // new client built for B.
                        MyApplication.getInstance().appKey = response["appid"]?.asString
                        logout()
                        createClient()
                        // The new client's call manager carries the invitations from now on.
                        initCallManager()
                    }
                    // A missing or JSON-null token triggers another fetch while loginRetries is 0
                    // or 1. Starting from 0, this allows at most two refetches in the manager's
                    // lifetime, shared with the onFailure path.
                    if (response["token"] == null || response["token"].isJsonNull) {
                        if (loginRetries <= 1) {
                            loginRetries++
                            loginFromServer()
                        }
                    } else {
                        val token = response["token"].asString
                        Log.d("MRTMManager", "getRTMLoginInfoAndLogin   执行登录")
                        try {
                            val userId = "" + SessionCache.getUserAccountInfo().uid
                            // The login goes through MyApplication.getRtmClient(); LoginCallback
                            // handles the result and may call loginFromServer again.
                            MyApplication.getRtmClient()?.login(token, userId, LoginCallback(loginManager))
                        } catch (e: Exception) {
                            Log.d("MRTMManager", "login error$e")
                        }
                    }
                }

                override fun onFailure(e: ApiException) {
                    // Uses the same counter and limit as the null-token path, so together the two
                    // paths allow at most two retries.
                    if (loginRetries > 1) {
                        return
                    }
                    loginRetries++
                    loginFromServer()
                }
            })
    }

    /**
     * 主动离开通话
     */
    fun leaveChannel(
        rtcEngine: RtcEngine?,
        actionSuccess: () -> Unit,
        actionFail: (errCode: Int) -> Unit
    ) {
        //调用声网离开频道
        rtcEngine?.leaveChannel()
        //调用RTM取消本地邀请接口
        callManager?.cancelLocalInvitation(
            invitationHolder.invitation,
            object : ResultCallback<Void?> {
                override fun onSuccess(aVoid: Void?) {
                    Log.d("MRTMManager", "挂断成功")
                    actionSuccess()
                }

                override fun onFailure(errorInfo: ErrorInfo?) {
                    Log.d("MRTMManager", "挂断成失败：${errorInfo?.errorCode ?: -1}")
                    // reportFailure forwards only codes other than 0 and 1, and a null errorInfo
                    // reports nothing, so on those failures actionFail never runs.
                    errorInfo?.let { reportFailure(it, actionFail) }
                }
            })
    }

    /**
     * 离开并释放当前信道（通话结束时）
     */
    fun release() {
        // Leave is requested before release, with callbacks that do nothing. Clearing the field
        // lets the next joinChannel with a listener create a fresh channel.
        channel?.leave(LeaveChannelCallback({}, {}))
        channel?.release()
        channel = null
    }

    /**
     * 登出
     */
    fun logout() {
        Log.d("MRTMManager", "doRTMLogOut 登出")
        MyApplication.getRtmClient()?.logout(LogoutCallback())
    }
}
