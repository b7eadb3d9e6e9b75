package app.util

import android.content.Context
import app.api.ApiException
import app.api.BaseObserver
import app.api.parse.ResponseParsers
import app.callback.ResultCallback2
import com.google.gson.JsonObject
import com.sollenix.salvia.api.resp.QiniuUploadResp

/** The avatar upload token (type 4) came back: it is cached for the uid, then the file at [filePath] is uploaded. */
class UploadSuccessCallback(
    private val context: Context,
    private val callback: ResultCallback2<QiniuUploadResp>?,
    private val uid: String,
    private val filePath: String
) : BaseObserver<JsonObject>() {

    override fun onSuccess(response: JsonObject) {
        val token = ResponseParsers.parseUploadToken(response.toString())
        token.setUid(uid)
        SessionCache.saveUploadToken(token, 4)
        UploadHelper.uploadToQiniu(context, token.getUploadToken(), UploadHelper.buildFileKey(4, uid, filePath),
            filePath, filePath.hashCode().toString(), callback)
    }

    override fun onFailure(mExeception: ApiException) {
        callback?.onFailure(mExeception)
    }
}
