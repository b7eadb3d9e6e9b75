/*
 * Handles two kinds of asynchronous results, an upload completion and a multi-record database
 * lookup, in one class. The two properties are cast differently depending on which callback fires.
 * For `complete`, `target` must be a `ResultCallback2<QiniuUploadResp>` and `payload` a `Context`.
 * For `onFinish`, `target` must be a `LiveChannelFragment` and `payload` a `LiveMsgEntity`. A
 * mismatched pairing fails with a `ClassCastException` at the cast.
 */
package app.callback

import android.content.Context
import android.graphics.Point
import android.text.TextUtils
import androidx.media3.common.Format
import app.api.ApiException
import com.google.android.exoplayer2.util.ListenerSet
import com.google.common.collect.ImmutableList
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler
import com.sollenix.salvia.R
import com.sollenix.salvia.api.resp.QiniuUploadResp
import com.sollenix.salvia.entity.LiveMsgEntity
import com.sollenix.salvia.entity.MarkNickName
import com.sollenix.salvia.ui.fragment.LiveChannelFragment
import java.io.File
import java.util.concurrent.CountDownLatch
import org.json.JSONObject
import org.litepal.crud.callback.FindMultiCallback
import app.callback.ResultCallback2
import app.util.SpUtils

/**
 * One callback object serving several listener interfaces; [kind] selects the
 * behaviour of the callbacks that are shared between uses.
 */
class DispatchingCallback(
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : FindMultiCallback<Any>,
    UpCompletionHandler {
    /**
     * Turns the upload outcome into exactly one call on the result callback: `onSuccess` with a
     * filled `QiniuUploadResp`, or `onFailure` with a localized `ApiException`.
     */
    override fun complete(
        key: String?,
        info: ResponseInfo?,
        json: JSONObject?
    ) {
        val cb = target as ResultCallback2<QiniuUploadResp>
        val context = payload as Context
        // A null `info` gives no status code to format, so the generic message is used.
        if (info == null) {
            cb.onFailure(ApiException(context.resources.getString(R.string.qiniu_error_common)))
            return
        }
        if (info.isOK) {
            val entity = QiniuUploadResp()
            // The opt readers return an empty string or 0 for missing keys. A null response body
            // still counts as success, with the entity left at its defaults.
            info.response?.let {
                entity.baseUrl = it.optString("base_url")
                entity.key = info.response.optString("key")
                entity.url = info.response.optString("url")
                entity.width = info.response.optInt("width")
                entity.height = info.response.optInt("height")
                entity.path = info.response.optString("path")
                entity.orientation = info.response.optString("orientation")
            }

            cb.onSuccess(entity)
        } else {
            // The checks below are not exclusive, and each later match overwrites the message. For
            // example, a cancelled response whose status is -101 reports the unknown-error text.
            var th: ApiException =
                ApiException(String.format(context.resources.getString(R.string.qiniu_error_multiple), info.statusCode))
            if (info.isCancelled) {
                th =
                    ApiException(String.format(context.resources.getString(R.string.qiniu_error_cancelled), info.statusCode))
            }
            if (info.isNetworkBroken) {
                th = ApiException(String.format(context.resources.getString(R.string.qiniu_error_failed), info.statusCode))
            }
            if (info.isServerError) {
                th =
                    ApiException(String.format(context.resources.getString(R.string.qiniu_error_server), info.statusCode))
            }
            if (info.statusCode == 401) {
                // A 401 wipes every entry in the "qiniu" preferences before the token error is
                // reported.
                SpUtils.getInstance("qiniu").clearAll()
                th =
                    ApiException(String.format(context.resources.getString(R.string.qiniu_error_token), info.statusCode))
            }
            if (info.statusCode == -101) {
                th =
                    ApiException(String.format(context.resources.getString(R.string.qiniu_error_unknown), info.statusCode))
            }
            cb.onFailure(th)
        }
    }

    /**
     * Appends the chat message to the fragment's adapter. Its display name is first replaced by
     * the nickname of the first found record when that nickname is non-empty.
     */
    override fun onFinish(list: List<Any>?) {
        val fragment = target as LiveChannelFragment
        val msg = payload as LiveMsgEntity
        // If the host activity is missing or finishing, the message is dropped and never added.
        if (fragment.hostActivity == null) return
        if (fragment.hostActivity?.isFinishing == true) return
        if (list == null) {
            fragment.messageAdapter.addMessage(msg, LiveChannelFragment.isAtBottom(fragment.rvMessages))
        } else {
            if (list.isNotEmpty()) {
                // Only the first record is consulted. Any other element type fails the cast.
                val markNickName = list[0] as MarkNickName
                if (TextUtils.isEmpty(markNickName.nickname)) {
                    fragment.messageAdapter.addMessage(msg, LiveChannelFragment.isAtBottom(fragment.rvMessages))
                } else {
                    msg.name = markNickName.nickname
                    // Scroll-to-bottom is decided from the list position at the moment of adding.
                    fragment.messageAdapter.addMessage(msg, LiveChannelFragment.isAtBottom(fragment.rvMessages))
                }
            } else {
                fragment.messageAdapter.addMessage(msg, LiveChannelFragment.isAtBottom(fragment.rvMessages))
            }
        }
    }

}
