/*
 * Finishes the profile-completion submit. On success, the activity's userInfo is cached locally
 * and for Flutter, and a doLogin event with an empty value map is sent over the Flutter channel.
 * The screen then either goes to main for type 0 or returns RESULT_OK to its caller. Failures show
 * the error message through a Toaster.
 */
package com.sollenix.salvia.ui.activity

import android.app.Activity
import app.api.ApiException
import app.api.model.BaseResponse
import app.callback.ResultCallback2
import app.flutter.FlutterEventChannel
import app.flutter.FlutterPrefsInitializer
import app.ui.Toaster
import app.util.SessionCache
import app.util.SpUtils
import java.util.Calendar

class PerfectUserInfoCallback2(
    private val activity: PerfectUserInfoActivity,
) : ResultCallback2<BaseResponse> {
    
    /**
     * Shows the loading dialog; onSuccess and onFailure dismiss it.
     */
    override fun onStart() {
        activity.showLoadingDialog()
    }

    override fun onSuccess(data: BaseResponse?) {
        activity.dismissLoadingDialog()
        // The dialog is dismissed before the finishing check, so it closes even when nothing else
        // runs.
        if (activity.isFinishing) {
            return
        }
        SessionCache.savePerson(activity.userInfo)
        FlutterPrefsInitializer.savePersonInfo(
            activity.userInfo,
            SessionCache.getUserAccountInfo()
        )
        val dataMap = HashMap<String, Any>()
        val sendEventMap = HashMap<String, Any>()
        sendEventMap["key"] = "doLogin"
        sendEventMap["value"] = dataMap
        FlutterEventChannel.InstanceHolder.instance.sendEvent(sendEventMap)
        val year = Calendar.getInstance()[Calendar.YEAR]
        // Birth years from the current year minus 50 through minus 25, both inclusive, qualify;
        // combined with gender 0 this logs target_users.
        if (activity.userInfo.gender == 0 && activity.userInfo.year <= year - 25 && activity.userInfo.year >= year - 50) {
            activity.analytics!!.logEvent("target_users", null)
        }
        if (activity.type == 0) {
            // Type 0 marks the session as logged in before opening the main screen; any other type
            // hands control back to the caller.
            SpUtils.getDefault().putBoolean2("is_login", true)
            activity.goToMain()
        } else {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }

    override fun onFailure(error: ApiException) {
        if (activity.isFinishing) {
            return
        }
        activity.dismissLoadingDialog()
        val errorMessage = error.message
        val toaster = Toaster(activity, errorMessage)
        toaster.show2()
    }
}
