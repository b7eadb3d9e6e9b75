package app.callback

import android.content.Context
import android.graphics.Point
import android.text.TextUtils
import androidx.media3.common.Format
import app.api.ApiException
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.util.ListenerSet
import com.google.common.collect.ImmutableList
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.SessionAckInfo
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler
import com.sollenix.salvia.R
import com.sollenix.salvia.api.resp.QiniuUploadResp
import com.sollenix.salvia.entity.LiveMsgEntity
import com.sollenix.salvia.entity.MarkNickName
import com.sollenix.salvia.ui.fragment.LiveChannelFragment
import download.DownloadResult
import download.Downloader
import files.FileSource
import java.io.File
import java.util.concurrent.CountDownLatch
import link.LinkHandler
import org.json.JSONObject
import org.litepal.crud.callback.FindMultiCallback
import app.callback.ResultCallback2
import sort.VideoSelection
import track.TrackGroup2
import app.util.SpUtils

/**
 * One callback object serving several listener interfaces; [kind] selects the
 * behaviour of the callbacks that are shared between uses.
 */
class DispatchingCallback(
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : FileSource.FileListener,
    VideoSelection.Track.Listener,
    LinkHandler.LinkListener,
    ListenerSet.Event<Any>,
    com.netease.nimlib.o.f_2.a_2,
    com.netease.nimlib.push.net.lbs.a_2.a_3,
    FindMultiCallback<Any>,
    UpCompletionHandler {
    override fun onFileReady(file: File) {
        val s = target as Downloader.Slave
        val r = payload as DownloadResult?
        s.result = r
        s.file = file
        s.onDone?.run()
    }
    override fun createCandidates(
        i: Int,
        tg: TrackGroup2,
        supports: IntArray
    ): ImmutableList<VideoSelection.Candidate> {
        val params = target as VideoSelection.Parameters
        val mbpsList = payload as IntArray
        // The bitrate list is indexed by the track group index, so it needs an entry for every
        // group that is passed in.
        val mbps = mbpsList[i]
        var targetBpp = Int.MAX_VALUE
        // Without both limits set, no pixel cap applies and every candidate is marked as within
        // bounds.
        if (params.maxWidth != Int.MAX_VALUE && params.maxHeight != Int.MAX_VALUE) {
            var tmpBpp = Int.MAX_VALUE
            for (trackIndex in 0 until tg.length) {
                val f = tg.formats[trackIndex]
                if (f.width > 0 && f.height > 0) {
                    var w = params.maxWidth
                    var h = params.maxHeight
                    // With matchOrientation, the viewport is swapped when its orientation differs
                    // from the format's, so a portrait video is fitted against a portrait box.
                    if (params.matchOrientation && ((f.width > f.height) != (w > h))) {
                        val t = w
                        w = h
                        h = t
                    }
                    // Largest size with the format's aspect ratio that fits into w x h, rounded up
                    val target = if (f.width * h >= f.height * w) {
                        // Rounds up so the fitted edge never falls below the exact ratio: a
                        // 1280x720 format in 1000x1000 gives 562.5, stored as 563.
                        Point(w, (f.height * w + f.width - 1) / f.width)
                    } else {
                        Point((f.width * h + f.height - 1) / f.height, h)
                    }
                    val bpp = f.width * f.height
                    // Accepts formats at least 98% of the fitted size on both edges, which
                    // tolerates small rounding differences in encoded sizes.
                    val conditionMetAtLeast =
                        f.width >= (target.x * 0.98f).toInt() && f.height >= (target.y * 0.98f).toInt()
                    // Keeps the smallest pixel count among the accepted formats. If none
                    // qualifies, the value stays Int.MAX_VALUE and every track counts as within
                    // bounds.
                    tmpBpp = if (!(bpp < tmpBpp && conditionMetAtLeast)) tmpBpp else bpp
                }
            }

            targetBpp = tmpBpp
        }
        val candidates = ImmutableList.builder<VideoSelection.Candidate>()
        for (trackIndex in 0 until tg.length) {
            val bpp = tg.formats[trackIndex].let { if (it.width != Format.NO_VALUE && it.height != Format.NO_VALUE) it.width * it.height else Format.NO_VALUE }
            // When a cap exists, tracks with unknown width or height are marked as not within it.
            val withinBitrate = targetBpp == Int.MAX_VALUE || bpp != Format.NO_VALUE && bpp <= targetBpp
            candidates.add(
                VideoSelection.Candidate(
                    i, tg, trackIndex, params, supports[trackIndex], mbps, withinBitrate
                )
            )
        }
        return candidates.build()
    }

    override fun complete(
        key: String?,
        info: ResponseInfo?,
        json: JSONObject?
    ) {
        val cb = target as ResultCallback2<QiniuUploadResp>
        val context = payload as Context
        // A missing ResponseInfo is reported as the common error, with no status code.
        if (info == null) {
            cb.onFailure(ApiException(context.resources.getString(R.string.qiniu_error_common)))
            return
        }
        if (info.isOK) {
            val entity = QiniuUploadResp()
            // With no response body, success is still reported, using an entity that keeps its
            // default fields.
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
            // Later checks override earlier ones, so a 401 or -101 status wins over the cancelled,
            // network and server messages.
            if (info.statusCode == 401) {
                // A 401 also clears the stored "qiniu" preferences before the failure is reported.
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

    override fun invoke(listener: Any) {
        // Kinds 0 to 4 map to StateListener events, and any other kind goes to the analytics
        // collector.
        when (kind) {
            0 -> (listener as StateListener).onFirstEvent()
            1 -> (listener as StateListener).onSecondEvent()
            2 -> (listener as StateListener).onThirdEvent()
            3 -> (listener as StateListener).onFourthEvent()
            4 -> (listener as StateListener).onFifthEvent()
            else -> DefaultAnalyticsCollector.o0(
                target as AnalyticsListener.EventTime?,
                payload as Exception?,
                listener as AnalyticsListener
            )
        }
    }

    override fun onFinish(list: List<Any>?) {
        val fragment = target as LiveChannelFragment
        val msg = payload as LiveMsgEntity
        // Returns without touching the adapter once the activity is gone or finishing.
        if (fragment.mActivity == null) return
        if (fragment.mActivity?.isFinishing == true) return
        // The message is added exactly once. The name is replaced only when the first record has a
        // non-empty nickname.
        if (list == null) {
            fragment.messageAdapter.add(msg, LiveChannelFragment.isAtBottom(fragment.rvMessages))
        } else {
            if (list.isNotEmpty()) {
                val markNickName = list[0] as MarkNickName
                if (TextUtils.isEmpty(markNickName.nickname)) {
                    fragment.messageAdapter.add(msg, LiveChannelFragment.isAtBottom(fragment.rvMessages))
                } else {
                    msg.name = markNickName.nickname
                    fragment.messageAdapter.add(msg, LiveChannelFragment.isAtBottom(fragment.rvMessages))
                }
            } else {
                fragment.messageAdapter.add(msg, LiveChannelFragment.isAtBottom(fragment.rvMessages))
            }
        }
    }

    /**
     * Kind 8 selects the session-ack branch of transform, with the session type as target and the
     * string as payload.
     */
    constructor(obj: String?, typeEnum: SessionTypeEnum) : this(
        8, typeEnum, obj
    )

    override fun onObtainedSupportive(supported: Boolean?) {
        com.netease.nimlib.push.net.lbs.a_2.f(target as Array<Boolean>?, payload as CountDownLatch?, supported)
    }

    override fun transform(transform: Any?): Any? {
        // Any kind other than 8 takes the message branch, which expects a Set target and an
        // IMMessage list payload.
        return when (kind) {
            8 -> {
                com.netease.nimlib.biz.c.i.k_2.d(
                    payload as String?, target as SessionTypeEnum?, (transform as SessionAckInfo?)
                )
            }

            else -> com.netease.nimlib.session.a.c_2.r(
                target as Set<*>?,
                payload as ArrayList<IMMessage>?,
                transform as IMMessage?
            )
        }
    }
}
