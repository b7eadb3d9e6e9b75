/*
 * The token response is parsed and stamped with the session uid before it is cached, and the same
 * uid builds the upload's file key. A failed token request reaches the caller's callback, if one
 * was given, and uploads nothing.
 */
package app.util

import android.content.Context
import android.text.TextUtils
import app.api.ApiException
import app.api.BaseObserver
import app.api.parse.ResponseParsers
import app.callback.ResultCallback2
import com.google.gson.JsonObject
import com.sollenix.salvia.api.resp.QiniuUploadResp

/** The forum upload token (type 7) came back: it is cached, then the file at [filePath] is uploaded as [localId]. */
class UploadFailureCallback(
    private val context: Context,
    private val callback: ResultCallback2<QiniuUploadResp>?,
    private val filePath: String,
    private val localId: String
) : BaseObserver<JsonObject>() {

    override fun onSuccess(response: JsonObject) {
        val token = ResponseParsers.parseUploadToken(response.toString())
        // An empty session uid becomes "0000", so both the cached token and the file key still
        // carry a uid.
        val uid = SessionCache.getUid().let { if (TextUtils.isEmpty(it)) "0000" else it }
        token.setUid(uid)
        SessionCache.saveUploadToken(token, 7)
        UploadHelper.uploadToQiniu(context, token.getUploadToken(), UploadHelper.buildFileKey(7, uid, filePath),
            filePath, localId, callback)
    }

    override fun onFailure(mExeception: ApiException) {
        callback?.onFailure(mExeception)
    }
}
