// Left out of the build: the parts of e_2.kt (first commit) that reach only library internals
// (R8-renamed classes and members that no served artifact holds) and that no app code selects. Kept here as
// they stood, out of the compile (src/main/compile-excludes.txt); README "Left out" names them.
// ---- first commit lines 9-14
import androidx.appcompat.widget.p0_2
import androidx.media3.ui.DefaultTimeBar
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.source.hls.HlsSampleStreamWrapper
import com.google.firebase.installations.FirebaseInstallations
// ---- first commit lines 24-27
import app.listeners.ViewFader
import events.EventQueue
import events.sideLoadingManager
import guard.SafeCallGuard
// ---- first commit lines 30-38
import observer.ViewScanner
import observer.ViewTracker
import observer.ViewTraversal
import render.RenderController
import sensitive.SensitiveViews
import source.LoadingPeriod
import sync.ChangeNotifier
import sync.SyncTask
import unnamed.ObjectGuard
// ---- first commit lines 53-62
         1 -> {
            // run the pending task once, then clear it
            val executor = b as ComponentActivity.f_2
            // Branch 1 takes the Runnable stored in the executor's b field, runs it, and only then
            // sets the field to null. A second dispatch of this case therefore finds null and does
            // nothing. If run() throws, the clearing step is skipped and the task stays stored.
            val pending = executor.b
            if (pending != null) {
               pending.run()
               executor.b = null
            }
         }
// ---- first commit lines 64-71
         3 -> (b as p0_2).c(false)
         4 -> {
            ObjectGuard.check(b)
            // this branch always fails
            throw NullPointerException()
         }
         5 -> (b as RenderController).refresh()
         6 -> androidx.media3.exoplayer.rtsp.f_2.e(b as androidx.media3.exoplayer.rtsp.f_2)
// ---- first commit lines 73-209
         8 -> {
            // The callback hears onLoadRequested only while the period has not been released. A
            // released period makes this branch a no-op.
            val period = b as LoadingPeriod
            if (!period.released) {
               period.callback.onLoadRequested(period)
            }
         }
         9 -> (b as DefaultTimeBar).f(false)
         10 -> {
            // Branch 10 lays the controls out for the current minimalMode. In minimal mode the
            // minimal controls are made visible (0) and the time bar's bottom margin drops to 0.
            // Out of minimal mode the minimal controls become invisible (4) and the margin is set
            // to the resource size. The scrubber state and the button visibility below follow the
            // same flag.
            val controller = b as ViewFader
            val minimalControls = controller.minimalControls
            if (minimalControls != null) {
               minimalControls.setVisibility(if (controller.minimalMode) 0 else 4)
            }

            val timeBar = controller.timeBar
            if (timeBar != null) {
               val dimensionPixelSize = controller.controlView.getResources().getDimensionPixelSize(2131165393)
               // A time bar without layout params keeps its margin as it was. The margin is only
               // changed when params are present.
               val layoutParams = timeBar.getLayoutParams() as ViewGroup.MarginLayoutParams?
               if (layoutParams != null) {
                  layoutParams.bottomMargin = if (controller.minimalMode) 0 else dimensionPixelSize
                  timeBar.setLayoutParams(layoutParams)
               }

               // Only a DefaultTimeBar gets E, G, F and a touched. Any other time bar view just
               // has its margin set.
               if (timeBar is DefaultTimeBar) {
                  if (controller.minimalMode) {
                     // Each case first cancels the animator in E if it has started, then sets G
                     // and F and invalidates with a. Here minimal mode gives G true and F 0.0.
                     val animator = timeBar.E
                     if (animator.isStarted()) {
                        animator.cancel()
                     }

                     timeBar.G = true
                     timeBar.F = 0.0F
                     timeBar.invalidate(timeBar.a)
                  } else {
                     // Outside minimal mode, uxState picks the values. A value of 1 gives G false
                     // and F 0.0, and 3 leaves the time bar as it is. Any other value gives G
                     // false and F 1.0; for example, uxState 2 lands in the last case.
                     val state = controller.uxState
                     if (state == 1) {
                        val animator = timeBar.E
                        if (animator.isStarted()) {
                           animator.cancel()
                        }

                        timeBar.G = false
                        timeBar.F = 0.0F
                        timeBar.invalidate(timeBar.a)
                     } else if (state != 3) {
                        val animator = timeBar.E
                        if (animator.isStarted()) {
                           animator.cancel()
                        }

                        timeBar.G = false
                        timeBar.F = 1.0F
                        timeBar.invalidate(timeBar.a)
                     }
                  }
               }
            }

            // This loop runs in both modes. With minimalMode false every shown button becomes
            // visible (0). With it true, a button is hidden (4) only when shouldHideInMinimalMode
            // returns true for that view.
            for (view in controller.shownButtons as ArrayList<View>) {
               view.setVisibility(if (controller.minimalMode && ViewFader.shouldHideInMinimalMode(view)) 4 else 0)
            }
         }
         11 -> {
            // Clearing scheduled and calling onChanged happen inside one block synchronized on
            // lock. No other block holding that lock can run between the two steps, and onChanged
            // runs while the lock is held.
            val notifier = b as ChangeNotifier
            synchronized(notifier.lock) {
               notifier.scheduled = false
               notifier.listener.onChanged()
            }
         }
         12 -> {
            b as SyncTask
            // this branch always fails
            throw NullPointerException()
         }
         13 -> androidx.work.impl.background.systemalarm.c_2.c(b as androidx.work.impl.background.systemalarm.c_2)
         14 -> {
            // Branch 14 flushes EventQueue with the cast object unless SafeCallGuard reports
            // EventQueue disabled. A Throwable from the flush is passed to handleThrowable instead
            // of leaving the runnable.
            val reason = b as sideLoadingManager
            if (!SafeCallGuard.isDisabled(EventQueue::class.java)) {
               try {
                  EventQueue.flush(reason)
               } catch (e: Throwable) {
                  SafeCallGuard.handleThrowable(EventQueue::class.java, e)
               }
            }
         }
         15 -> {
            // Branch 15 attaches a tracker to each non-sensitive view under the activity's root
            // view, tagged with the activity's local class name. Only views whose text is 1 to 300
            // characters long qualify. For example, a 12-character label is attached, but an empty
            // view or a 301-character text is not.
            val scanner = b as ViewScanner
            if (!SafeCallGuard.isDisabled(ViewScanner::class.java)) {
               try {
                  try {
                     // activityRef is read twice. The scan only proceeds when both the root view
                     // and the activity are non-null.
                     val rootView = RootViews.getRootView(scanner.activityRef.get())
                     val activity = scanner.activityRef.get()
                     if (rootView != null && activity != null) {
                        for (child in ViewTraversal.collectViews(rootView) as ArrayList<View>) {
                           if (SensitiveViews.isSensitive(child)) {
                              continue
                           }

                           val text = ViewTraversal.getText(child)
                           if (text.length > 0 && text.length <= 300) {
                              val localClassName = activity.getLocalClassName()
                              ViewTracker.Registrar.attach(child, rootView, localClassName)
                           }
                        }
                     }
                  } catch (e: Exception) {
                     // failures while scanning views are ignored
                  }
               } catch (e: Throwable) {
                  // Exceptions from the scan are swallowed by the inner catch. Only Throwables
                  // that are not Exceptions reach handleThrowable.
                  SafeCallGuard.handleThrowable(ViewScanner::class.java, e)
               }
            }
         }
         16 -> com.facebook.internal.a_2.f(b as com.facebook.internal.a_2)
         17 -> WorkInitializer.b(b as WorkInitializer)
         18 -> DefaultAnalyticsCollector.f(b as DefaultAnalyticsCollector)
         /**
          * This branch calls the callback's onPrepared on the object itself. The neighbouring
          * one-line branches instead pass the object to a static method of its own class.
          */
         19 -> (b as HlsSampleStreamWrapper.Callback).onPrepared()
         20 -> FirebaseInstallations.b(b as FirebaseInstallations)
         21 -> com.netease.nimlib.apm.event.a_2.m(b as com.netease.nimlib.apm.event.a_2)
