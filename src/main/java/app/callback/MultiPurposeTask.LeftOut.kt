// Left out of the build: the parts of MultiPurposeTask.kt (first commit) that reach only library internals
// (R8-renamed classes and members that no served artifact holds) and that no app code selects. Kept here as
// they stood, out of the compile (src/main/compile-excludes.txt); README "Left out" names them.
// ---- first commit lines 5-7
import com.appsflyer.internal.AFb1tSDK
import com.appsflyer.internal.AFi1eSDK
import com.appsflyer.internal.AFj1ySDK
// ---- first commit lines 39-55
) : h1.m_2.a_2<Any?>, e2.h_2.h_3.a_2<e2.h_2.g_2>, AFj1ySDK, SynchronizationGuard.CriticalSection<Any?>,
    ListenerSet.Event<Any?>, DefaultTrackSelector.TrackInfo.Factory<Nothing>, Continuation<Any?, Any?>,
    com.netease.nimlib.o.f_2.a_2<Any?, Any?>, ResultNotifier.Listener, OnCompleteListener<Any?> {
    /**
     * This adds one entry per track, so formatSupports needs at least trackGroup.a elements. For
     * example, a group of 3 tracks yields entries for indexes 0, 1 and 2.
     */
    override fun b(rendererIndex: Int, trackGroup: e1.y_2, formatSupports: IntArray): ImmutableList<e2.h_2.g_2> {
        val parameters = second as e2.h_2.d_2
        val language = first as String
        val builder = ImmutableList.builder<e2.h_2.g_2>()
        for (index in 0 until trackGroup.a) {
            builder.add(e2.h_2.g_2(rendererIndex, trackGroup, index, parameters, formatSupports[index], language))
        }
        return builder.build()
    }

// ---- first commit lines 63-103
        LitePal.deleteAllAsync(LocalJsonBean::class.java, "token = ?", token).listen(w.b(first, 20))
    }

    /**
     * Kinds 8 to 10 and anything above 12 reach the last branch and need AudioAttributes in first.
     */
    override fun invoke(listener: Any?) {
        when (kind) {
            0 -> (listener as b).T()
            1 -> (listener as b).S()
            2 -> (listener as b).onPlayerError(first as e1.t_2)
            3 -> (listener as b).r0()
            4 -> (listener as b).t()
            5 -> (listener as b).L(second as b.a_2, first as a2.t_2)
            // The size change is reported before b() is called on the same listener.
            6 -> {
                val videoSize = first as e1.f0_2
                val analyticsListener = listener as b
                analyticsListener.onVideoSizeChanged(videoSize)
                analyticsListener.b()
            }

            7 -> (listener as b).f0()
            11 -> DefaultAnalyticsCollector.m(
                second as AnalyticsListener.EventTime,
                first as DeviceInfo,
                listener as AnalyticsListener
            )

            12 -> DefaultAnalyticsCollector.h(
                second as AnalyticsListener.EventTime,
                first as VideoSize,
                listener as AnalyticsListener
            )

            else -> DefaultAnalyticsCollector.L(
                second as AnalyticsListener.EventTime,
                first as AudioAttributes,
                listener as AnalyticsListener
            )
        }
// ---- first commit lines 119-167

    // One factory serves several track types, so the element type stays open
    @Suppress("UNCHECKED_CAST")
    override fun create(rendererIndex: Int, group: TrackGroup, formatSupports: IntArray): List<Nothing> {
        // Kind 14 needs a String in first; every other kind needs an IntArray.
        return when (kind) {
            14 -> DefaultTrackSelector.d(
                second as DefaultTrackSelector.Parameters,
                first as String,
                rendererIndex,
                group,
                formatSupports
            ) as List<Nothing>

            else -> DefaultTrackSelector.c(
                second as DefaultTrackSelector.Parameters,
                first as IntArray,
                rendererIndex,
                group,
                formatSupports
            ) as List<Nothing>
        }
    }

    /**
     * kind is not consulted here; this always takes the d upload path.
     */
    override fun execute(): Any? {
        return Uploader.d(second as Uploader, first as TransportContext)
    }

    override fun onRequestFinished() {
        AFb1tSDK.g(second as AFb1tSDK, first as AFi1eSDK)
    }

    /**
     * The finished task is passed on together with the stored context and intent.
     */
    override fun then(_unused: Task<Any?>): Any? {
        return FcmBroadcastProcessor.c(second as Context, first as Intent, _unused)
    }

    override fun transform(value: Any?): Any? {
        return com.netease.nimlib.abtest.c_2.g(
            second as BooleanArray,
            first as LongArray,
            value as com.netease.nimlib.abtest.a.c_2
        )
    }
