/*
 * Copies each existing call log into a per-user, per-channel file in the app files directory and
 * uploads that copy. appendLog starts the work for the rtm log and then the rtc log, and
 * copyAndUploadLog handles one file. An upload token cached in SpUtils is reused when it belongs
 * to the current user; otherwise a new one is requested through ApiClient on the io scheduler and
 * handled on the main thread. The original log and its copy are deleted only when the upload
 * reports success, so after any other outcome both stay on disk.
 */
package app.util

import android.text.TextUtils
import android.util.Log
import app.api.ApiClient
import app.api.ApiException
import app.callback.ResultCallback2
import com.sollenix.salvia.MyApplication
import com.sollenix.salvia.api.resp.QiniuUploadResp
import com.sollenix.salvia.api.resp.UploadTokenResp
import java.io.File
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

object AgoraLogUploader {

    /**
     * Both paths are fixed once, when this object is first used, under the app files directory in
     * "sollenix/agora".
     */
    val rtmLogPath = MyApplication.getInstance().filesDir.absolutePath +
            File.separator + "sollenix/agora" + File.separator + "rtm.log"

    val rtcLogPath = MyApplication.getInstance().filesDir?.absolutePath +
            File.separator + "sollenix/agora" + File.separator + "rtc.log"

    /**
     * A null channelName uploads nothing. Otherwise the rtm log is handled before the rtc log, and
     * each one only if its file exists.
     */
    fun appendLog(channelName: String?) {
        val rtmLog = File(rtmLogPath)
        val rtcLog = File(rtcLogPath)
        channelName?.let {
            copyAndUploadLog(rtmLog, channelName, "rtm")
        }
        channelName?.let {
            copyAndUploadLog(rtcLog, channelName, "rtc")
        }
    }

    /**
     * Does nothing when file is not a regular file. The copy's name joins the cached uid, the
     * channel and the type, so uid 42, channel "room1" and type "rtc" give "42_room1_rtc.log" at
     * the root of the files directory.
     */
    fun copyAndUploadLog(file: File, channelName: String, type: String) {
        if (file.isFile) {
            val tempPath =
                "${MyApplication.getInstance().filesDir?.absolutePath}${File.separator}${SessionCache.getUid()}_${channelName}_${type}.log"
            val tempFile = File(tempPath)
            // A leftover copy from an earlier attempt is overwritten with the current log.
            file.copyTo(tempFile, true)
            val filePath: String = tempFile.absolutePath
            // On success the returned URL is logged and both files are deleted. onStart and
            // onFailure are empty, so a failed upload keeps both files.
            val callback = object : ResultCallback2<QiniuUploadResp> {
                override fun onStart() {
                }

                override fun onSuccess(t: QiniuUploadResp?) {
                    t!!.url?.let { Log.e("commitVoiceLog", it) }
                    file.delete()
                    tempFile.delete()
                }

                override fun onFailure(error: ApiException) {
                }
            }
            val context = MyApplication.getInstance().applicationContext
            // The wrapper prints the stack trace of any failure before forwarding it to callback.
            val uploadCallback = UploadCallbackWrapper(callback)
            if (TextUtils.isEmpty(filePath)) {
                uploadCallback.onFailure(ApiException(context.resources.getString(2131952206)))
            }
            uploadCallback.onStart()
            // This uid comes from the account info and is the value checked against the owner of
            // the cached token.
            val uid = SessionCache.getUserAccountInfo().uid.toString()
            // Reuse the cached upload token when it is still valid for the current user
            val tokenResp = UploadTokenResp()
            tokenResp.setUpload_token(SpUtils.getDefault().getString("uploadToken_log"))
            tokenResp.setExpires(SpUtils.getDefault().getLong("uploadExpires_log", -1L))
            tokenResp.setAction(SpUtils.getDefault().getString("uploadAction_log"))
            tokenResp.setUid(SpUtils.getDefault().getString("uploadUid_log"))
            // The cached token is used only if validate() accepts it and its stored uid equals the
            // current one. Any other case falls through to requesting a new token.
            if (tokenResp.validate() && tokenResp.uid.equals(uid)) {
                UploadHelper.uploadFile(
                    context,
                    uploadCallback,
                    tokenResp.uploadToken,
                    UploadHelper.buildChannelFileName(channelName, filePath),
                    filePath
                )
            } else {
                // The request argument is the AES-encrypted "rtclog" string. UploadTokenCallback
                // receives the same uid, channel and file path that a cached-token upload would
                // use.
                val tokenUrl = AesUtils.encrypt("rtclog")
                ApiClient(0).service.getUploadToken(tokenUrl).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(UploadTokenCallback(context, uploadCallback, uid, channelName, filePath))
            }
        }
    }

}
