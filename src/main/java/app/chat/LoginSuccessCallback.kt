/*
 * Handles the response that carries IM credentials. On success it reads "accid" and "token" from
 * the JSON, saves them through SpUtils as "nim_accid" and "nim_token", and logs in with
 * MyApplication.loginNim. Start and failure do nothing.
 */
package app.chat

import app.api.ApiException
import app.api.BaseObserver
import app.util.SpUtils
import com.google.gson.JsonObject
import com.netease.nimlib.sdk.auth.LoginInfo
import com.sollenix.salvia.MyApplication

class  LoginSuccessCallback (val application: MyApplication):BaseObserver<JsonObject>(){
    override fun onStart() {

    }

    override fun onSuccess(t: JsonObject) {

        // A missing "accid" or "token" key gives a null element, so asString throws and nothing
        // after that point runs.
        val nim_id = t["accid"].asString
        SpUtils.getDefault().putString2("nim_accid", nim_id)
        val nim_token = t["token"].asString
        SpUtils.getDefault().putString2("nim_token", nim_token)
        // Both values are saved before the login call, so they are already stored whatever
        // loginNim does.
        val loginInfo = LoginInfo(
            t["accid"].asString, t["token"].asString)
        MyApplication.loginNim(application, loginInfo)
    }

    override fun onFailure(e: ApiException) {

    }
}
