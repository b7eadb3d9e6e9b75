package androidx.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.RemoteException
import android.text.Html
import android.util.Log
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.widget.p0_2
import androidx.lifecycle.ComputableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.impl.workers.ConstraintTrackingWorker

import app.util.LiveRoomManager

import com.appsflyer.AFLogger
import com.appsflyer.internal.AFd1bSDK
import com.appsflyer.internal.AFh1rSDK
import com.appsflyer.internal.AFj1jSDK
import com.google.android.material.carousel.CarouselLayoutManager
import com.sollenix.salvia.entity.Point
import com.sollenix.salvia.ui.activity.LiveRoomActivity
import com.sollenix.salvia.ui.activity.TarotDisabuseActivity
import com.sollenix.salvia.ui.activity.TarotDisabuseAnimationEndListener
import com.sollenix.salvia.ui.activity.TarotDisabuseTextListener
import com.sollenix.salvia.ui.activity.TarotGameActivity
import com.sollenix.salvia.ui.activity.VoiceActivity
import com.sollenix.salvia.ui.activity.WalletActivity
import com.sollenix.salvia.ui.activity.WebBrowserActivity

import app.listeners.AnimationUpdateRouter
import app.listeners.SwitchClickListener
import app.dispatch4.DispatchRunnable
import app.fragments.handlers.LiveRtcEventHandler

import workmanager.HomeDelayedStarter

import io.flutter.plugin.common.MethodChannel

import plugin.PluginState

import display.DensityUtils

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

/**
 * Runs one of several deferred actions on [b_3], chosen by [a].
 */
class l_2(@JvmField val b_3: Any, @JvmField val a: Int) :
    Runnable {

    override fun run() {
        // The value of a picks the branch, and b_3 must be the type that branch casts it to, or
        // run throws ClassCastException.
        when (a) {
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
                val monitor = b_3 as PlaybackMonitor<*>
                // 300000 ms is five minutes. Resetting elapsedMs to zero means the flag is set at
                // most once per five-minute window, not on every later run.
                if (monitor.elapsedMs >= 300000L) {
                    (monitor.listener as PlaybackController.MonitorListener).outer.timeoutReached =
                        true
                    monitor.elapsedMs = 0L
                }
            }

            5 -> {
                val entry = b_3 as ListenerRegistry.Entry
                // The removed flag lets a second run for the same entry do nothing. The callback
                // may be null. When it is present, it sees the value before the entry leaves the
                // registry.
                if (!entry.removed) {
                    val callback = entry.callback
                    callback?.onRemoved(entry.value)
                    entry.outer.entries.remove(entry)
                    entry.removed = true
                }
            }

            6 -> {
                val controller = b_3 as RefreshController<*>
                // needsRefresh is set first so that refresh() finds a pending request.
                controller.needsRefresh = true
                controller.refresh()
            }

            // Each run takes one tick off the countdown under task.lock, so runs on several
            // threads never lose a decrement. A released task is left alone.
            7 -> {
                val task = b_3 as CountdownTask
                synchronized(task.lock) {
                    if (!task.released) {
                        task.remaining -= 1L
                        val remaining = task.remaining
                        // Only reaching exactly zero completes the task. For example, remaining 1
                        // becomes 0 and completes. A run that takes it from 0 to -1 fails it with
                        // IllegalStateException instead.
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
                val client = b_3 as MultiInstanceInvalidationClient
                try {
                    val service = client.service
                    // A null service means nothing is registered and the observer is not added. A
                    // RemoteException is only logged, and clientId keeps its previous value.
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
                val worker = b_3 as ConstraintTrackingWorker
                // A future that is already cancelled gets no delegate and no result.
                if (worker.future.value !is BaseFuture.Cancelled) {
                    val workerClassName =
                        worker.b_3.b.a.get("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME") as? String
                    val logger = WorkLogger.get()
                    // A missing or empty class name completes the future with the same result as a
                    // missing delegate or work spec.
                    if (workerClassName.isNullOrEmpty()) {
                        logger.error(DelegationLog.TAG, "No worker to delegate to.")
                        worker.future.set(androidx.work.d_2.a_2.a_3())
                    } else {
                        worker.delegate = worker.b_3.e.a(
                            worker.a,
                            workerClassName,
                            worker.e
                        )
                        if (worker.delegate == null) {
                            logger.debug(DelegationLog.TAG, "No worker to delegate to.")
                            worker.future.set(androidx.work.d_2.a_2.a_3())
                        } else {
                            val workManager = HomeDelayedStarter.getInstance(worker.a)
                            val specDao = workManager.workDatabase.workSpecDao()
                            val workSpec = specDao.findById(worker.b_3.a.toString())
                            // With no stored work spec there are no constraints to track, so the
                            // future is completed without starting the delegate.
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
                                // The constraint job is handed to a listener on the outer future,
                                // so it is tied to that future finishing whatever the outcome.
                                worker.future.addListener(
                                    n_2(
                                        constraintsJob,
                                        10),
                                    CallerThreadExecutor())
                                // Constraints are checked once here. When they hold, the delegate
                                // is started, and its own future reports back through
                                // DispatchRunnable on worker.b_3.c.
                                if (workConstraintsTracker.constraintsMet(workSpec)) {
                                    logger.debug(DelegationLog.TAG, "Constraints met for delegate " + workerClassName)
                                    try {
                                        val innerFuture =
                                            worker.delegate!!.startWork()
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
                                        // android.util.Log.DEBUG is 3, so the stack trace is
                                        // logged only when the logger allows debug output.
                                        if ((logger as WorkLogger.LogcatLogger).minLevel <= 3) {
                                            Log.d(tag, message, e)
                                        }
                                        // worker.g is read under worker.f, so the choice between
                                        // retry and failure matches the state held by that lock.
                                        // Retry when set, failure otherwise.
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
                                    // Unmet constraints ask for a retry, not a failure, so the
                                    // work can be tried again.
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
                val result = b_3 as MethodChannel.Result
                val random = PluginState.RANDOM
                val data = HashMap<String, Any>()
                result.success(data)
            }

            22 -> {
                (b_3 as LiveRoomActivity).dismissLoadingDialog()
            }

            23 -> {
                val activity = b_3 as TarotDisabuseActivity
                activity.firstPanel.visibility = View.GONE
                activity.secondPanel.visibility = View.GONE
                activity.cardView.visibility = View.VISIBLE
                activity.cardSlot.visibility = View.VISIBLE
                val location = IntArray(2)
                activity.cardSlot.getLocationOnScreen(location)
                // The slot target is its on-screen position shifted by 45 dp right and 5 dp down.
                // For example, a slot at x=100 with 1 dp = 3 px gives slotX = 235.
                activity.slotX = DensityUtils.dp2px(45.0f) + location[0]
                activity.slotY = DensityUtils.dp2px(5.0f) + location[1]
                // The card ends left of its start by startOffsetX plus 4 dp, and 74 dp higher. The
                // path is relative to where the card begins.
                val endX = (-activity.startOffsetX - DensityUtils.dp2px(4.0f)).toFloat()
                val endY = (-DensityUtils.dp2px(74.0f)).toFloat()
                // The card turns a quarter turn and shrinks to 0.66 of its size while it moves.
                // All four animators share one 600 ms decelerating timing.
                val rotation = ObjectAnimator.ofFloat(activity.cardView, "rotation", 0.0f, 90.0f)
                val scaleX = ObjectAnimator.ofFloat(activity.cardView, "scaleX", 1.0f, 0.66f)
                val scaleY = ObjectAnimator.ofFloat(activity.cardView, "scaleY", 1.0f, 0.66f)
                // Moves the card along a curve whose control point lies halfway along the x offset.
                val move = ValueAnimator.ofObject(
                    TarotDisabuseActivity.CurveEvaluator(Point(endX / 2.0f, 0.0f)),
                    Point(0.0f, 0.0f),
                    Point(endX, endY)
                )
                move.addUpdateListener(AnimationUpdateRouter(activity, 1))
                val set = AnimatorSet()
                set.playTogether(rotation, scaleX, scaleY, move)
                set.setInterpolator(DecelerateInterpolator())
                set.setDuration(600L)
                set.start()
                set.addListener(TarotDisabuseAnimationEndListener(activity))
            }

            24 -> {
                (b_3 as TarotDisabuseTextListener).activity.isAnimating = true
            }

            25 -> {
                val tarotGameActivity = b_3 as TarotGameActivity
                tarotGameActivity.titleText.visibility = View.VISIBLE
                tarotGameActivity.startButton.visibility = View.GONE
                tarotGameActivity.actionText.visibility = View.VISIBLE
                tarotGameActivity.shuffleAnim.visibility = View.GONE
                tarotGameActivity.titleText.text =
                    Html.fromHtml(tarotGameActivity.resources.getString(2131952386))
                tarotGameActivity.actionText.text =
                    Html.fromHtml(tarotGameActivity.resources.getString(2131951939))
                tarotGameActivity.cardRow.visibility = View.VISIBLE
                // Clearing the row first keeps a repeated run from stacking a second set of cards.
                tarotGameActivity.cardRow.removeAllViews()
                // 0..21 is inclusive, so 22 cards are added.
                for (i in 0..21) {
                    val imageButton = ImageView(tarotGameActivity)
                    imageButton.setImageResource(2131231334)
                    tarotGameActivity.cardRow.addView(imageButton)
                    // addView gives the child default params of the parent's type, so this cast
                    // holds only while cardRow is a RelativeLayout.
                    val params = imageButton.layoutParams as RelativeLayout.LayoutParams
                    params.topMargin = DensityUtils.dp2px(40.0f)
                    params.bottomMargin = DensityUtils.dp2px(40.0f)
                    params.width = DensityUtils.dp2px(72.0f)
                    params.height = DensityUtils.dp2px(120.0f)
                    imageButton.setOnClickListener(SwitchClickListener(tarotGameActivity, 13))
                }
                tarotGameActivity.startCardAnimation()
            }

            26 -> {
                val callback = b_3 as VoiceActivity.VoiceCallback
                callback.outer.statusView.visibility = View.VISIBLE
            }

            27 -> {
                val walletActivity = b_3 as WalletActivity
                val flag = WalletActivity.DEFAULT_FLAG
                walletActivity.binding.noticeText.visibility = View.VISIBLE
                val text = walletActivity.getString(2131951982)
                walletActivity.binding.noticeText.text = text
            }

            28 -> {
                val browserActivity = b_3 as WebBrowserActivity
                val flag = WebBrowserActivity.DEFAULT_FLAG
                // A finishing activity is skipped so its views are not touched while it is being
                // torn down.
                if (!browserActivity.isFinishing) {
                    browserActivity.findViewById<View>(2131362816).visibility = View.GONE
                }
            }

            else -> {
                // Every value of a not matched above lands here, including negatives, so b_3 must
                // then be a LiveRtcEventHandler.
                val liveChannelFragment = (b_3 as LiveRtcEventHandler).fragment
                val activity = liveChannelFragment.hostActivity
                // With no host activity, or one that is finishing, no toast is shown.
                if (activity != null && !activity.isFinishing) {
                    val chatManager = liveChannelFragment.chatManager
                    val stringResfour = activity.getString(2131952190)
                    LiveRoomManager.showToast(stringResfour)
                }
            }
        }
    }
}
