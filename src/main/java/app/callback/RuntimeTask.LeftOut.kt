// Left out of the build: the parts of RuntimeTask.kt (first commit) that reach only library internals
// (R8-renamed classes and members that no served artifact holds) and that no app code selects. Kept here as
// they stood, out of the compile (src/main/compile-excludes.txt); README "Left out" names them.
// ---- first commit lines 31-40
) : h1.m_2.a_2<Any?>, h1.m_2.b<Any?>, j2.r_2, m6.g_2.a_2, SynchronizationGuard.CriticalSection<Any?>,
    ListenerSet.Event<Any?>, com.netease.nimlib.o.f_2.a_2<Any?, Any?>, OnCompleteListener<Any?> {
    override fun execute(): Any? {
        return when (kind) {
            // Kind 7 uploads for a transport context; every other kind treats payload as a map.
            7 -> Uploader.b(owner as Uploader, payload as TransportContext)
            else -> Uploader.c(owner as Uploader, payload as Map<*, *>)
        }
    }

// ---- first commit lines 54-190

    /**
     * The listener receives the player plus the flags combined with the collector's field e.
     */
    override fun d(listener: Any?, flags: e1.m_2) {
        val collector = owner as c0_2
        val player = payload as e1.v_2
        (listener as b).J(player, b.b_2(flags, collector.e))
    }

    /**
     * Kinds 0, 2, 3 and 4 call listener methods directly, and 9 to 12 forward event data. Any
     * other kind, including 1, falls to the last branch and needs an Exception payload.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> (value as b).R()
            2 -> (value as b).b0()
            3 -> (value as b).m()
            4 -> (value as b).c0()
            9 -> DefaultAnalyticsCollector.D(
                owner as AnalyticsListener.EventTime,
                payload as Metadata,
                value as AnalyticsListener
            )

            10 -> DefaultAnalyticsCollector.g(
                owner as AnalyticsListener.EventTime,
                payload as TrackSelectionParameters,
                value as AnalyticsListener
            )

            11 -> DefaultAnalyticsCollector.v(
                owner as AnalyticsListener.EventTime,
                payload as PlaybackException,
                value as AnalyticsListener
            )

            12 -> DefaultAnalyticsCollector.C(
                owner as AnalyticsListener.EventTime,
                payload as MediaLoadData,
                value as AnalyticsListener
            )

            else -> DefaultAnalyticsCollector.a(
                owner as AnalyticsListener.EventTime,
                payload as Exception,
                value as AnalyticsListener
            )
        }
    }

    /**
     * Always returns a one-element array; which extractor it holds depends on whether c accepts
     * the format.
     */
    override fun b(): Array<j2.n_2> {
        val mediaSourceFactory = owner as a2.m_2
        val format = payload as androidx.media3.common.a_2
        return arrayOf<j2.n_2>(
            if (mediaSourceFactory.c.a(format)) {
                d3.m_2(mediaSourceFactory.c.c(format), format)
            } else {
                a2.m_2.b(format)
            }
        )
    }

    /**
     * uri and headers are ignored, so the result depends only on owner and payload.
     */
    override fun createExtractors(uri: Uri, headers: Map<String, List<String>>): Array<j2.n_2> {
        return b()
    }

    /**
     * These setters change nothing and return this, so chained configuration calls still compile
     * and run.
     */
    override fun a(parserFactory: d3.p_2.a_2): j2.r_2 {
        return this
    }

    override fun c(enabled: Boolean): j2.r_2 {
        return this
    }

    /**
     * Each guarded step checks g7.a_2.b first and reports any Throwable through g7.a_2.a, so
     * failures here never reach the caller.
     */
    override fun e() {
        val settings = owner as b7.m_2?
        val appId = payload as String?
        if (!g7.a_2.b(m6.b::class.java)) {
            try {
                var enabled = false
                // Null settings count as disabled.
                val iapEnabled = settings != null && settings.h
                if (!g7.a_2.b(com.facebook.k_2::class.java)) {
                    try {
                        com.facebook.k_2.a.e()
                        enabled = com.facebook.k_2.h.a()
                    } catch (error: Throwable) {
                        g7.a_2.a(com.facebook.k_2::class.java, error)
                    }
                }
                // The settings flag and the value read from k_2.h must both be true.
                if (iapEnabled && enabled) {
                    val instance = m6.b.a
                    if (!g7.a_2.b(instance)) {
                        try {
                            // Runs only once per process
                            if (!m6.b.h) {
                                // The flag is set before the task is queued, so if execute throws,
                                // later calls still skip it.
                                m6.b.h = true
                                com.facebook.c_2.c().execute(androidx.emoji2.text.n_2(appId, 11))
                            }
                        } catch (error: Throwable) {
                            g7.a_2.a(instance, error)
                        }
                    }
                }
            } catch (error: Throwable) {
                g7.a_2.a(m6.b::class.java, error)
            }
        }
    }

    override fun transform(value: Any?): Any? {
        return com.netease.nimlib.abtest.c_2.c(
            owner as BooleanArray,
            payload as LongArray,
            value as com.netease.nimlib.abtest.a.c_2
        )
    }
