/*
 * Builds storage keys and uploads local files through the Qiniu SDK, using the API host as the
 * upload endpoint. buildFileKey and buildChannelFileName derive the remote names, and
 * uploadToQiniu does the transfer. uploadWithToken and uploadFile are the entry points: they
 * supply the token, key and local id and then call uploadToQiniu. uploadWithToken uses the cached
 * token when it is valid and otherwise requests a new one.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import app.api.ApiClient
import app.api.ApiConfig
import app.api.ApiException
import app.callback.DispatchingCallback
import app.dispatch.DispatchingCancellationSignal
import app.callback.ResultCallback2
import com.netease.nimlib.biz.f.q_2
import com.qiniu.android.common.FixedZone
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import com.sollenix.salvia.R
import com.sollenix.salvia.api.resp.QiniuUploadResp
import java.io.File
import java.util.HashMap
import java.util.Random
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

object UploadHelper {

    /**
     * 构建文件在七牛的文件名
     */
    @JvmStatic
    fun buildFileKey(type: Int, uid: String, fileName: String): String {
        // The key is built from an optional forum/ prefix, the URL-safe unpadded Base64 of uid, a
        // slash, a per-type segment, and the file's extension. For example, type 0 with uid "42"
        // and file "a.png" gives "NDI/" + Base64("s_<millis>_<0..9999>") + ".png".
        val path = StringBuilder()
        // Types 7 and 8 share this prefix and also share the "f" marker below.
        if (type == 7 || type == 8) { // 帖子
            path.append("forum/")
        }
        path.append(Base64.encodeToString(uid.toByteArray(), Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE))
        path.append("/")

        // A number from 0 to 9999 is joined to the millisecond time, so keys made in the same
        // millisecond are less likely to match.
        val random = Random().nextInt(10000)
        // Each listed type maps to one marker. A type not listed here, such as 5 or 6, adds no
        // segment, so the key becomes just the uid folder plus the extension.
        if (type == 0) {
            path.append(
                Base64.encodeToString(
                    "s".plus("_")
                        .plus(System.currentTimeMillis())
                        .plus("_")
                        .plus(random)
                        .toByteArray(),
                    Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE
                )
            )
        } else if (type == 1) {
            path.append(
                Base64.encodeToString(
                    "w".plus("_")
                        .plus(System.currentTimeMillis())
                        .plus("_")
                        .plus(random)
                        .toByteArray(),
                    Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE
                )
            )
        } else if (type == 2) {
            path.append(
                Base64.encodeToString(
                    "c".plus("_")
                        .plus(System.currentTimeMillis())
                        .plus("_")
                        .plus(random)
                        .toByteArray(),
                    Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE
                )
            )
        } else if (type == 3) {
            path.append(
                Base64.encodeToString(
                    "g".plus("_")
                        .plus(System.currentTimeMillis())
                        .plus("_")
                        .plus(random)
                        .toByteArray(),
                    Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE
                )
            )
        } else if (type == 4) {
            path.append(
                Base64.encodeToString(
                    "h".plus("_")
                        .plus(System.currentTimeMillis())
                        .plus("_")
                        .plus(random)
                        .toByteArray(),
                    Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE
                )
            )
        } else if (type == 7 || type == 8) {
            path.append(
                Base64.encodeToString(
                    "f".plus("_")
                        .plus(System.currentTimeMillis())
                        .plus("_")
                        .plus(random)
                        .toByteArray(),
                    Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE
                )
            )
        } else if (type == 9) {
            path.append(
                Base64.encodeToString(
                    "a".plus("_")
                        .plus(System.currentTimeMillis())
                        .plus("_")
                        .plus(random)
                        .toByteArray(),
                    Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE
                )
            )
        } else if (type == 10) {
            // Type 10 uses the given name itself, with the word timestamp replaced by the time in
            // hundredths of a second (millis / 10). The extension is still appended after it.
            path.append(
                fileName.replace(
                    "timestamp", (System.currentTimeMillis() / 10).toString().plus("")
                )
            )
        } else if (type == 11) {
            path.append(
                Base64.encodeToString(
                    "cf".plus("_")
                        .plus(System.currentTimeMillis())
                        .plus("_")
                        .plus(random)
                        .toByteArray(),
                    Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE
                )
            )
        }
        // With no dot, lastIndexOf gives -1 and substring throws, so the fallback ".jpg" is
        // appended.
        val index = fileName.lastIndexOf(".")
        try {
            path.append(fileName.substring(index))
        } catch (e: Exception) {
            path.append(".jpg")
        }
        return path.toString()
    }

    /**
     * 根据频道重新组合七牛云端名称
     */
    @JvmStatic
    fun buildChannelFileName(channel: String, filePath: String): String {
        val builder = StringBuilder()
        // The path must have a dot after its last slash, or this substring throws before the
        // fallback below is reached.
        val baseName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."))
        // An empty channel removes the channel_ marker together with its underscore; otherwise
        // only the word channel is replaced. For example, "/x/channel_2.log" gives "2.log" with an
        // empty channel and "abc_2.log" with channel "abc".
        if (TextUtils.isEmpty(channel)) {
            builder.append(baseName.replace("channel_", channel))
        } else {
            builder.append(baseName.replace("channel", channel))
        }
        try {
            builder.append(filePath.substring(filePath.lastIndexOf(".")))
        } catch (e: Exception) {
            builder.append("log")
        }
        return builder.toString()
    }

    @SuppressLint("StringFormatInvalid")
    @JvmStatic
    fun uploadToQiniu(
        context: Context,
        token: String,
        key: String,
        filePath: String,
        localid: String,
        callback: ResultCallback2<QiniuUploadResp>?
    ) {
        // The upload host is the API host (its own form-upload endpoint), not a fixed zone of the cloud.
        val uploadHost = Uri.parse(ApiConfig.baseUrl)
        // FixedZone takes the authority of the base URL (its host and any port). HTTPS is used
        // only when that URL's scheme is https.
        val uploadManager = UploadManager(Configuration.Builder()
            .zone(FixedZone(arrayOf(uploadHost.encodedAuthority)))
            .useHttps("https" == uploadHost.scheme)
            .build())
        // The entries with the x: prefix are Qiniu custom variables; they carry the local id, the
        // session uid and a checksum alongside the key and token.
        val params = HashMap<String, String>()
        params["key"] = key
        params["token"] = token
        params["x:localid"] = localid
        params["x:uid"] = SessionCache.getUid()
        val storedToken = SpUtils.getDefault().getString("token")
        // The secret is the lowercase MD5 of a fixed prefix joined to the token stored in
        // preferences, so it changes whenever that stored token changes.
        val md5 = Md5Util.md5("qiniu-upload-avatar$storedToken").lowercase()
        params["x:secret"] = md5
        // The MIME type is chosen by suffix alone, so any path not ending in mp3 or log is sent as
        // image/jpeg whatever its real format.
        val mimeType = if (filePath.endsWith("mp3")) {
            "audio/mp3"
        } else if (filePath.endsWith("log")) {
            "log/text"
        } else {
            "image/jpeg"
        }
        val progressHandler = q_2(5)
        // The third UploadOptions argument turns on the CRC check. Results go to the
        // DispatchingCallback built around callback and context.
        uploadManager.put(File(filePath), key, token,
            DispatchingCallback(12, callback, context),
            UploadOptions(
                params,
                mimeType,
                true,
                progressHandler,
                DispatchingCancellationSignal(7)
            )
        )
    }

    @JvmStatic
    fun uploadWithToken(
        context: Context,
        callback: ResultCallback2<QiniuUploadResp>?,
        filePath: String,
        localId: String
    ) {
        // An empty path is reported through onFailure before onStart is called.
        if (TextUtils.isEmpty(filePath)) {
            callback?.onFailure(ApiException(context.resources.getString(R.string.file_not_exist)))
            return
        }

        // onStart runs only once the path is known to be non-empty, and it comes before both the
        // cached-token route and the fetched-token route.
        callback?.onStart()
        // When validate() accepts the cached token, the upload goes ahead with no network request
        // for a token.
        val tokenResp = SessionCache.getUploadTokenResp(7)
        if (tokenResp.validate()) {
            // An empty session uid falls back to "0000", so the key still gets a uid folder.
            val uid = SessionCache.getUid().run {
                if (TextUtils.isEmpty(this)) {
                    "0000"
                } else {
                    this
                }
            }
            // Type 7 gives forum/<Base64 uid>/<Base64 f_time_random> plus an extension taken from
            // the whole path, which is passed in as the file name.
            uploadToQiniu(
                context, tokenResp.getUploadToken(),
                buildFileKey(7, uid, filePath),
                filePath,
                localId,
                callback
            )
        } else {
            // Without a valid cached token, a new one is requested with the AES-encrypted scope
            // string. The request runs on the IO scheduler, and its result is observed on the main
            // thread by UploadFailureCallback, which receives the same context, callback, path and
            // local id.
            val enKey = AesUtils.encrypt("forum")
            ApiClient(0).service
                .getUploadToken(enKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    UploadFailureCallback(
                        context,
                        callback,
                        filePath,
                        localId
                    )
                )
        }
    }

    @JvmStatic
    fun uploadFile(
        context: Context,
        callback: ResultCallback2<QiniuUploadResp>?,
        token: String,
        key: String,
        filePath: String
    ) {
        // The local id is the decimal string of the path's hash code. It can therefore be
        // negative, and the same path always gives the same id.
        uploadToQiniu(
            context, token, key, filePath,
            filePath.hashCode().toString().plus(""), callback
        )
    }
}
