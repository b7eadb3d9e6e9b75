// Left out of the build: the parts of l_2.kt (first commit) that reach only library internals
// (R8-renamed classes and members that no served artifact holds) and that no app code selects. Kept here as
// they stood, out of the compile (src/main/compile-excludes.txt); README "Left out" names them.
// ---- first commit lines 21-24
import com.appsflyer.AFLogger
import com.appsflyer.internal.AFd1bSDK
import com.appsflyer.internal.AFh1rSDK
import com.appsflyer.internal.AFj1jSDK
// ---- first commit lines 41-46
import workmanager.HomeDelayedStarter

import io.flutter.plugin.common.MethodChannel

import plugin.PluginState

// ---- first commit lines 49-64
import constraints.ConstraintListeners
import constraints.WorkConstraintsTracker
import countdown.CountdownTask
import delegation.DelegationLog
import executors.CallerThreadExecutor
import futures.BaseFuture
import layout.LayoutState
import playback.PlaybackController
import playback.PlaybackMonitor
import refresh.RefreshController
import registry.ListenerRegistry
import room.MultiInstanceInvalidationClient
import room.PendingRoomTask
import tasks.TaskScheduler
import worklog.WorkLogger

// ---- first commit lines 75-312
            0 -> {
                m_2.a(b_3 as m_2)
            }

            1 -> {
                (b_3 as p0_2).a()
            }

            2 -> {
                ComputableLiveData.a(b_3 as ComputableLiveData<*>)
            }

            3 -> {
                ProcessLifecycleOwner.a(b_3 as ProcessLifecycleOwner)
            }

            4 -> {
                // Branch 4 acts once elapsedMs reaches 300000 ms. It sets timeoutReached on the
                // outer controller, reached through the monitor's listener cast to
                // MonitorListener, and resets elapsedMs to 0. The next timeout therefore needs
                // another full 300000 ms; at 299999 nothing happens.
                val monitor = b_3 as PlaybackMonitor<*>
                if (monitor.elapsedMs >= 300000L) {
                    (monitor.listener as PlaybackController.MonitorListener).outer.timeoutReached =
                        true
                    monitor.elapsedMs = 0L
                }
            }

            5 -> {
                // The removed flag makes this branch run once per entry: a second dispatch does
                // nothing, so onRemoved fires at most once. A null callback still lets the entry
                // leave the outer entries list and be marked removed.
                val entry = b_3 as ListenerRegistry.Entry
                if (!entry.removed) {
                    val callback = entry.callback
                    callback?.onRemoved(entry.value)
                    entry.outer.entries.remove(entry)
                    entry.removed = true
                }
            }

            6 -> {
                // needsRefresh is set to true before refresh() is called, so the refresh runs with
                // the flag already raised.
                val controller = b_3 as RefreshController<*>
                controller.needsRefresh = true
                controller.refresh()
            }

            7 -> {
                // Branch 7 counts the task down by one under its lock. Reaching exactly 0
                // completes the task, going below 0 fails it with IllegalStateException, and a
                // released task is left unchanged. For example, remaining 2 becomes 1 and nothing
                // else happens; 1 becomes 0 and completes; 0 becomes -1 and fails.
                val task = b_3 as CountdownTask
                synchronized(task.lock) {
                    if (!task.released) {
                        task.remaining -= 1L
                        val remaining = task.remaining
                        if (remaining <= 0L) {
                            if (remaining < 0L) {
                                task.fail(IllegalStateException())
                            } else {
                                task.complete()
                            }
                        }
                    }
                }
            }

            8 -> {
                (b_3 as LayoutState).pendingLayout = true
            }

            9 -> {
                // Branch 9 registers the client's callback with the remote service, stores the
                // returned clientId, then adds the observer to the invalidation tracker. Without a
                // service nothing happens. A RemoteException is logged as a warning instead of
                // thrown, and in that case the observer is not added.
                val client = b_3 as MultiInstanceInvalidationClient
                try {
                    val service = client.service
                    if (service != null) {
                        client.clientId = service.registerCallback(client.callback, client.name)
                        val tracker = client.invalidationTracker
                        tracker.addObserver(client.observer)
                    }
                } catch (e10: RemoteException) {
                    Log.w("ROOM", "Cannot register multi-instance invalidation callback", e10)
                }
            }

            10 -> {
                // This task always fails with a NullPointerException.
                b_3 as PendingRoomTask<*>
                throw NullPointerException()
            }

            11 -> {
                androidx.work.impl.background.systemalarm.c_2.d(
                    b_3 as androidx.work.impl.background.systemalarm.c_2
                )
            }

            12 -> {
                // Branch 12 sets the worker's future from a_3() in three cases: no class name in
                // the input data, no delegate created, or no stored work spec. When the
                // constraints are unmet it sets b(); otherwise it starts the delegate.
                val worker = b_3 as ConstraintTrackingWorker
                // A future already holding Cancelled ends the branch at once, so no delegate is
                // looked up for it.
                if (worker.future.value !is BaseFuture.Cancelled) {
                    val workerClassName =
                        worker.b_3.b.a.get("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME") as? String
                    val logger = WorkLogger.get()
                    if (workerClassName.isNullOrEmpty()) {
                        logger.error(DelegationLog.TAG, "No worker to delegate to.")
                        worker.future.set(androidx.work.d_2.a_2.a_3())
                    } else {
                        worker.delegate = worker.b_3.e.a(
                            worker.a,
                            workerClassName,
                            worker.e
                        )
                        // A delegate that could not be created is logged at debug level, while a
                        // missing class name is logged as an error. Both set the same a_3()
                        // result.
                        if (worker.delegate == null) {
                            logger.debug(DelegationLog.TAG, "No worker to delegate to.")
                            worker.future.set(androidx.work.d_2.a_2.a_3())
                        } else {
                            val workManager = HomeDelayedStarter.getInstance(worker.a)
                            val specDao = workManager.workDatabase.workSpecDao()
                            // The work spec is looked up by worker.b_3.a as a string. Without a
                            // stored spec, the future gets the same a_3() result as a missing
                            // delegate.
                            val workSpec = specDao.findById(worker.b_3.a.toString())
                            if (workSpec == null) {
                                val tag = DelegationLog.TAG
                                worker.future.set(androidx.work.d_2.a_2.a_3())
                            } else {
                                val workConstraintsTracker =
                                    WorkConstraintsTracker(workManager.trackers)
                                val dispatcher =
                                    workManager.workTaskExecutor.taskCoroutineDispatcher
                                val constraintsJob =
                                    ConstraintListeners.listen(workConstraintsTracker, workSpec, dispatcher, worker)
                                // The constraints job is handed to an n_2 listener on the worker's
                                // future, so that listener runs once the future finishes, whatever
                                // the outcome.
                                worker.future.addListener(
                                    n_2(
                                        constraintsJob,
                                        10),
                                    CallerThreadExecutor())
                                // The constraints are checked once, right here. If they are met,
                                // the delegate starts now; if not, b() is set at once instead of
                                // waiting on the tracker.
                                if (workConstraintsTracker.constraintsMet(workSpec)) {
                                    logger.debug(DelegationLog.TAG, "Constraints met for delegate " + workerClassName)
                                    try {
                                        val innerFuture =
                                            worker.delegate!!.startWork()
                                        // The delegate's own future reports through a
                                        // DispatchRunnable holding the worker and that inner
                                        // future, run on the executor in worker.b_3.c.
                                        innerFuture.addListener(
                                            DispatchRunnable(10,
                                                worker, innerFuture
                                            ), worker.b_3.c
                                        )
                                    } catch (e: Throwable) {
                                        val tag = DelegationLog.TAG
                                        val message = b.l(
                                            "Delegated worker ",
                                            workerClassName,
                                            " threw exception in startWork."
                                        )
                                        // The exception is written to the log only when the
                                        // logger's minLevel is 3 or lower. The level is read from
                                        // the logger cast to LogcatLogger.
                                        if ((logger as WorkLogger.LogcatLogger).minLevel <= 3) {
                                            Log.d(tag, message, e)
                                        }
                                        // Under lock f, flag g picks the result after startWork
                                        // throws. True sets b() and logs a retry; false sets
                                        // a_3(), the same result as a missing delegate.
                                        synchronized(worker.f) {
                                            if (worker.g) {
                                                logger.debug(tag, "Constraints were unmet, Retrying.")
                                                worker.future.set(androidx.work.d_2.a_2.b())
                                            } else {
                                                worker.future.set(androidx.work.d_2.a_2.a_3())
                                            }
                                        }
                                    }
                                } else
                                     {
                                    logger.debug(
                                        DelegationLog.TAG, (("Constraints not met for delegate " + workerClassName)
                                                + ". Requesting retry."))
                                    worker.future.set(androidx.work.d_2.a_2.b())
                                }
                            }
                        }
                    }
                }
            }

            13 -> {
                AFLogger.a(b_3 as Array<AFh1rSDK>)
            }

            14 -> {
                AFLogger.c(b_3 as Function1<*, *>)
            }

            15 -> {
                AFd1bSDK.b(b_3 as AFd1bSDK)
            }

            16 -> {
                AFj1jSDK.a(b_3 as AFj1jSDK)
            }

            17 -> {
                val scheduledTask = b_3 as TaskScheduler.ScheduledTask
                val scheduler = TaskScheduler.INSTANCE
                scheduledTask.execute()
            }

            18 -> {
                CarouselLayoutManager.a(b_3 as CarouselLayoutManager)
            }

            19 -> {
                com.google.android.material.datepicker.d_2.b(b_3 as View)
            }

            20 -> {
                com.netease.nimlib.l.d_2.c(b_3 as com.netease.nimlib.l.d_2)
            }

            21 -> {
                // Branch 21 answers the MethodChannel call at once, with an empty HashMap as its
                // success value.
                val result = b_3 as MethodChannel.Result
                val random = PluginState.RANDOM
                val data = HashMap<String, Any>()
                result.success(data)
            }

