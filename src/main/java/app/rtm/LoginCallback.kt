/*
 * Handles the result of an RTM login. Success posts a login event. Failure is sorted by error code
 * into one of four paths: fetch credentials and log in again, ignore the failure, rebuild the call
 * manager before logging in again, or post a failure event.
 */
package app.rtm

import android.util.Log
import app.event.EventBus
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback

class LoginCallback(private val loginManager: LoginManager) : ResultCallback<Void?> {

    override fun onSuccess(aVoid: Void?) {
        Log.d("MRTMLoginManager", "login success")
        EventBus.post("agora_loging", "agora_loging_success")
    }

    override fun onFailure(errorInfo: ErrorInfo?) {
        errorInfo?.let {
            Log.d("MRTMLoginManager", "login failed" + it.errorCode + " des: " + it.errorDescription)
            Log.d("MRTMLoginManager", it.errorDescription)
            when (it.errorCode) {
                // These codes fetch a new token and log in again through the shared manager's
                // loginFromServer.
                1, 3, 5, 6, 7, 9 -> RtmManager.holder.getInstance().loginFromServer()
                2, 8 -> return
                101 -> {
                    RtmManager.holder.getInstance().initCallManager()
                    RtmManager.holder.getInstance().loginFromServer()
                }
                else -> {
                    // A null errorInfo skips the whole when. Code 0 falls through to here and
                    // posts nothing.
                    if (errorInfo.errorCode != 0) {
                        EventBus.post("agora_login_fail", "false")
                    }
                }
            }
        }
    }
}
