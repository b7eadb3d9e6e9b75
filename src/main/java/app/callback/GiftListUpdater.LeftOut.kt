// Left out of the build: the parts of GiftListUpdater.kt (first commit) that reach only library internals
// (R8-renamed classes and members that no served artifact holds) and that no app code selects. Kept here as
// they stood, out of the compile (src/main/compile-excludes.txt); README "Left out" names them.
// ---- first commit lines 28-30
) : h1.m_2.a_2<Any?>, SynchronizationGuard.CriticalSection<Any?>, ListenerSet.Event<Any?>,
    com.netease.nimlib.push.net.lbs.a_2.a_3, com.netease.nimlib.o.f_2.a_2<Any?, Any?>,
    PageGridView.OnPositionListener, FindMultiCallback<Any?> {
// ---- first commit lines 60-85
    /**
     * Kind 0 calls l, while 2 and 3 forward load data and decoder counters. Any other kind expects
     * Player.Commands in data.
     */
    override fun invoke(listener: Any?) {
        when (actionCode) {
            0 -> (listener as b).l()
            2 -> DefaultAnalyticsCollector.j(
                target as AnalyticsListener.EventTime,
                data as MediaLoadData,
                listener as AnalyticsListener
            )

            3 -> DefaultAnalyticsCollector.l(
                target as AnalyticsListener.EventTime,
                data as DecoderCounters,
                listener as AnalyticsListener
            )

            else -> DefaultAnalyticsCollector.S(
                target as AnalyticsListener.EventTime,
                data as Player.Commands,
                listener as AnalyticsListener
            )
        }
    }
// ---- first commit lines 129-147
    override fun execute(): Any? {
        return Uploader.g(target as Uploader, data as Iterable<*>)
    }

    /**
     * The support flag may be null and is passed on as it is, together with the shared array and
     * semaphore.
     */
    override fun onObtainedSupportive(supported: Boolean?) {
        com.netease.nimlib.push.net.lbs.a_2.b(target as Array<Boolean>, data as Semaphore, supported)
    }

    override fun transform(value: Any?): Any? {
        return com.netease.nimlib.session.a.c_2.j(
            target as com.netease.nimlib.session.a.d_2,
            data as List<*>,
            value as com.netease.nimlib.session.a.d_2
        )
    }
