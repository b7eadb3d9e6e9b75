// Left out of the build: the parts of DispatchRunnable.kt (first commit) that reach only library internals
// (R8-renamed classes and members that no served artifact holds) and that no app code selects. Kept here as
// they stood, out of the compile (src/main/compile-excludes.txt); README "Left out" names them.
// ---- first commit lines 31-34
import h1.c0_2

import h2.o_2

// ---- first commit lines 41-46
import s3.j_2
import s3.`j_2$a`
import s3.`j_2$b`

import unnamed.CommonUtils

// ---- first commit lines 61-84
     * Checks worker.g and completes worker.h inside one worker.f lock, so no other holder of that
     * lock can change either between the check and the completion.
     */
    private fun onInnerFutureDone() {
        val worker = target as ConstraintTrackingWorker
        @Suppress("UNCHECKED_CAST")
        val innerFuture = arg as ListenableFuture<androidx.work.d_2.a_2>
        synchronized(worker.f) {
            // When worker.g is true, worker.h gets the fixed result from androidx.work.d_2.a_2.b()
            // and innerFuture is never read.
            if (worker.g) {
                val future: p4.c_2<androidx.work.d_2.a_2> = worker.h
                r4.a_2.a
                future.h(androidx.work.d_2.a_2.b())
            } else {
                // Otherwise worker.h takes on innerFuture's outcome.
                worker.h.j(innerFuture)
            }
        }
    }

    /**
     * kind picks the task. kind 1 and any value above 25 reach the else branch, which casts target
     * to t9.f_2 and throws ClassCastException for any other type.
// ---- first commit lines 88-196
            0 -> f_2.e_2.b(target as f_2.e_2, arg as Typeface?)
            2 -> DispatchQueue.a(target as DispatchQueue, arg as Runnable?)
            3 -> {
                val listener = target as n_2.a_2
                val pair = arg as Pair<*, *>
                listener.`this$0`.h.p(pair.first as Int?, pair.second as v_2.b?)
            }
            4 -> {
                CommonUtils.checkValue(target)
                b2.a_2.k
                throw NullPointerException()
            }
            5 -> {
                val dispatcher = target as o_2.a_2
                val error = arg as Exception?
                c0_2.a
                dispatcher.b.onVideoCodecError(error)
            }
            6 -> {
                val sphericalGLSurfaceView = target as SphericalGLSurfaceView
                val surfaceTexture = arg as SurfaceTexture?
                val oldSurfaceTexture = sphericalGLSurfaceView.g
                val oldSurface = sphericalGLSurfaceView.h
                val newSurface = Surface(surfaceTexture)
                sphericalGLSurfaceView.g = surfaceTexture
                sphericalGLSurfaceView.h = newSurface
                for (videoSurfaceListener in sphericalGLSurfaceView.a) {
                    videoSurfaceListener.onVideoSurfaceCreated(newSurface)
                }
                if (oldSurfaceTexture != null) {
                    oldSurfaceTexture.release()
                }
                if (oldSurface != null) {
                    oldSurface.release()
                }
            }
            7 -> PlayerView.a(target as PlayerView, arg as Bitmap?)
            8 -> {
                val client = target as j_2
                val tables = arg as Array<String>
                `j_2$b`.b
                val tracker = client.b
                // Observers get a copy, so later writes to the caller's array don't reach them.
                // Every observer shares this one copy.
                val tablesCopy = Arrays.copyOf(tables, tables.size)
                // Iterating under the map's own lock keeps other code that locks it from changing
                // entries mid-loop.
                synchronized(tracker.j) {
                    for ((key, value) in tracker.j) {
                        // Observers of this client's own type are not notified.
                        if (key !is `j_2$a`) {
                            value.b(tablesCopy)
                        }
                    }
                }
            }
            9 -> {
                @Suppress("UNCHECKED_CAST")
                val listeners = target as List<j4.a_2>
                val tracker = arg as l4.f_2
                for (listener in listeners) {
                    // tracker.e is read again for each listener, so a change made by one listener
                    // is seen by the next.
                    listener.a(tracker.e)
                }
            }
            10 -> onInnerFutureDone()
            11 -> AFj1lSDK.b(target as AFj1lSDK?, arg as Runnable?)
            12 -> {
                val owner = target as com.facebook.b
                CommonUtils.checkValue(arg)
                owner.a()
            }
            13 -> {
                val callback = target as com.facebook.f_2.a_2
                val source = arg as com.facebook.i_2
                com.facebook.i_2.h
                // Throws ClassCastException when callback does not also implement
                // com.facebook.f_2.b.
                val progressCallback = callback as com.facebook.f_2.b
                source.a
                progressCallback.a()
            }
            14 -> AudioRendererEventListener.EventDispatcher.g(
                target as AudioRendererEventListener.EventDispatcher?,
                arg as String?
            )
            15 -> AudioRendererEventListener.EventDispatcher.j(
                target as AudioRendererEventListener.EventDispatcher?,
                arg as DecoderCounters?
            )
            16 -> VideoRendererEventListener.EventDispatcher.b(
                target as VideoRendererEventListener.EventDispatcher?,
                arg as String?
            )
            17 -> com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView.a(
                target as com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView?,
                arg as SurfaceTexture?
            )
            18 -> com.netease.nimlib.apm.event.a_2.d(
                target as com.netease.nimlib.apm.event.a_2?,
                arg as Context?
            )
            19 -> s_2.e(target as s_2?, arg as com.netease.nimlib.n.e.e_2?)
            20 -> com.netease.nimlib.net.a.a.d_2.f(
                target as com.netease.nimlib.net.a.a.d_2?,
                arg as com.netease.nimlib.net.a.a.e_2?
            )
            21 -> TraceRoute.c(target as TraceRoute?, arg as Array<String>?)
// ---- first commit lines 248-259
            25 -> {
                (target as t9.c_2).d(arg as u9.b?)
            }
            else -> {
                val owner = target as t9.f_2
                val task = arg as t9.e_2
                // task.b runs before task is stored in owner.f, and owner.e runs last, after
                // owner.f is set.
                task.b.run()
                owner.f = task
                owner.e.run()
            }
