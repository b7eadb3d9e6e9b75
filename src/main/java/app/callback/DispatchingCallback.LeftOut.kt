// Left out of the build: the parts of DispatchingCallback.kt (first commit) that reach only library internals
// (R8-renamed classes and members that no served artifact holds) and that no app code selects. Kept here as
// they stood, out of the compile (src/main/compile-excludes.txt); README "Left out" names them.
// ---- first commit lines 7-9
import app.api.ApiException2
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
// ---- first commit lines 12-14
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.SessionAckInfo
// ---- first commit lines 22-24
import download.DownloadResult
import download.Downloader
import files.FileSource
// ---- first commit lines 30-32
import result.ResultCallback2
import sort.VideoSelection
import track.TrackGroup2
// ---- first commit lines 43-49
) : FileSource.FileListener,
    VideoSelection.Track.Listener,
    LinkHandler.LinkListener,
    ListenerSet.Event<Any>,
    com.netease.nimlib.o.f_2.a_2,
    com.netease.nimlib.push.net.lbs.a_2.a_3,
    FindMultiCallback<Any>,
// ---- first commit lines 51-120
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

// ---- first commit lines 178-194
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

// ---- first commit lines 220-248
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
