/*
 * Handles an upload-token response by parsing it and storing the token, expiry, action and uid in
 * the default preferences under the log keys. It then uploads the file under a name rebuilt from
 * the channel. A failed token request goes to the wrapper's onFailure, and onStart does nothing.
 */
package app.util

import android.content.Context
import app.api.ApiException
import app.api.BaseObserver
import app.api.parse.ResponseParsers
import com.google.gson.JsonObject
import com.sollenix.salvia.api.resp.UploadTokenResp
import org.json.JSONException

class UploadTokenCallback(
    private val context: Context,
    private val callback: UploadCallbackWrapper?,
    private val uid: String,
    private val channel: String,
    private val filePath: String
) : BaseObserver<JsonObject>() {

    override fun onStart() {
    }

    override fun onFailure(error: ApiException) {
        callback?.onFailure(error)
    }

    override fun onSuccess(result: JsonObject) {
        val t: UploadTokenResp
        try {
            // A JSONException is rethrown unchecked and does not reach callback.onFailure.
            t = ResponseParsers.parseUploadToken(result.toString())
        } catch (e: JSONException) {
            throw RuntimeException(e)
        }
        // The uid passed at construction replaces whatever the parsed response held, so that uid
        // is the one stored below.
        t.setUid(uid)
        SpUtils.getDefault().putString("uploadToken_log", t.getUploadToken())
        SpUtils.getDefault().putLong(t.getExpires(), "uploadExpires_log")
        SpUtils.getDefault().putString("uploadAction_log", t.getAction())
        SpUtils.getDefault().putString("uploadUid_log", t.getUid())
        val channelFileName = UploadHelper.buildChannelFileName(channel, filePath)
        // The wrapper is passed on as the result callback, so it receives the upload outcome as
        // well as any token failure.
        UploadHelper.uploadFile(context, callback, t.getUploadToken(), channelFileName, filePath)
    }
}
