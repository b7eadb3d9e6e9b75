/*
 * The system Toast path shows the message at once, while the fallback path runs entirely on a
 * main-looper handler. Message 1000 appends a ToastRequest to pending, and message 1001 keeps
 * trying every 100 ms to show the head of the queue on currentActivity. currentActivity is set
 * only by lifecycleCallbacks, so those callbacks must be registered with the Application before
 * the fallback can show anything. shownViews allows one toast view per activity at a time. When
 * DetachDismisser sees that view detach, it clears the entry, and the next request can show.
 */
package app.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.app.NotificationManagerCompat;


import java.util.ArrayList;

/**
 * Shows a message as a system Toast when the app may post notifications. Otherwise it queues the
 * message to be drawn inside the resumed activity's window.
 */
public final class Toaster {
    /**
     * Only the handler touches this list, which keeps it on the main thread; index 0 is the
     * request being tried.
     */
    public static final ArrayList<ToastRequest> pending = new ArrayList<>(4);
    /**
     * Keyed by the activity's hashCode. An entry makes later requests wait until DetachDismisser
     * removes it.
     */
    public static final SparseArray<View> shownViews = new SparseArray<>(2);
    public final Context context;
    public final CharSequence message;

    public Toaster(final Context context, final CharSequence message) {
        this.context = context;
        this.message = message;
        // The duration is always 0, and in the fallback path show2 maps it to 2000 ms.
        this.duration = 0;
    }

    public static final Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    public static final Handler handler;

    static {
        // Only a resumed activity counts. Pausing or destroying the current one clears it, so
        // requests wait for the next resume.
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public final void onActivityDestroyed(final @NonNull Activity activity) {
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public final void onActivityPaused(final @NonNull Activity activity) {
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public final void onActivityCreated(final @NonNull Activity activity, final Bundle savedInstanceState) {
            }

            @Override
            public final void onActivityResumed(final @NonNull Activity activity) {
                currentActivity = activity;
            }

            @Override
            public final void onActivitySaveInstanceState(final @NonNull Activity activity, final @NonNull Bundle outState) {
            }

            @Override
            public final void onActivityStarted(final @NonNull Activity activity) {
            }

            @Override
            public final void onActivityStopped(final @NonNull Activity activity) {
            }
        };
        // Uses the main looper, so queue handling and view changes run on the UI thread whichever
        // thread calls show2.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public final boolean handleMessage(final @NonNull Message msg) {
                switch (msg.what) {
                    // Queues a request and starts processing when the queue was empty
                    case 1000:
                        final Toaster.ToastRequest req = (Toaster.ToastRequest) msg.obj;
                        pending.add(req);
                        // A size of one means no 1001 loop is running yet; otherwise the running
                        // loop will reach this request in turn.
                        if (pending.size() == 1) {
                            Toaster.handler.sendEmptyMessage(1001);
                        }
                        break;
                    // Tries to show the head of the queue on the resumed activity, retrying every 100 ms
                    case 1001:
                        // The queue is non-empty here, because 1001 is sent only after an add or
                        // while pending is non-empty.
                        final ToastRequest req1 = pending.get(0);
                        boolean showed = false;
                        if (currentActivity != null) {
                            // While this activity already shows a toast, the request counts as
                            // shown for retry purposes, so it waits without using up attempts.
                            if (shownViews.get(currentActivity.hashCode()) == null) {
                                final View v = showToastOnActivity(currentActivity, req1.text, req1.durationMs);
                                // Null when the activity is finishing or has no FrameLayout decor
                                // yet; the request then counts a failed attempt.
                                if (v != null) {
                                    int key = currentActivity.hashCode();
                                    shownViews.put(key, v);
                                    pending.remove(0);
                                    showed = true;
                                }
                            } else {
                                showed = true;
                            }
                        }

                        if (!showed) {
                            ++req1.attempts;
                        }

                        // The fourth failed try drops the whole queue, including requests behind
                        // the head. With no resumed activity, tries at 0, 100, 200 and 300 ms
                        // raise attempts to 4 and clear pending.
                        if (req1.attempts > 3) {
                            pending.clear();
                        }

                        // Keeps polling while anything is queued, including while a toast is still
                        // on screen.
                        if (!pending.isEmpty()) {
                            handler.sendEmptyMessageDelayed(1001, 100L);
                        }
                }

                return true;
            }
        });
    }

    @Nullable
    public static Activity currentActivity = null;
    public static final class ToastRequest {
        public CharSequence text;
        public long durationMs;
        /**
         * Counts tries that found no resumed activity or could not add a view.
         */
        public int attempts;
    }
    public final int duration;

    public final void show2() {
        // The choice depends on whether notifications are enabled for the app.
        boolean hasOverlayPermission = NotificationManagerCompat.from(this.context).areNotificationsEnabled();
        if (hasOverlayPermission) {
            Toast.makeText(this.context, this.message, this.duration).show();
        } else {
            // Falls back to a toast view drawn inside the resumed activity's window
            final ToastRequest req = new ToastRequest();
            req.text = this.message;
            // A duration of 0 gives 2000 ms, and any other value gives 3500 ms.
            req.durationMs = this.duration == 0 ? 2000L : 3500L;
            // Passing the request to the handler keeps all queue access on the main thread.
            handler.obtainMessage(1000, req).sendToTarget();
        }
    }

    @Nullable
    private static View showToastOnActivity(final Activity activity, final CharSequence text, final long durationMs) {
        // A null or finishing activity yields no window, and so no view.
        final Window window = activity != null && !activity.isFinishing() ? activity.getWindow() : null;
        // peekDecorView does not create the decor, so a window not yet set up fails this try.
        if (window != null && window.peekDecorView() != null) {
                    final View decorView = window.peekDecorView();
                    if (decorView instanceof FrameLayout) {
                        final ViewGroup decor = (FrameLayout) decorView;
                        // The window's context carries the activity theme used for inflation.
                        final Context themedContext = window.getContext();
                        final View toastView = LayoutInflater.from(themedContext).inflate(2131558566, null);
                        final TextView textView = (TextView) toastView.findViewById(2131363186);
                        textView.setText(text);
                        // Removing the view detaches it, and DetachDismisser then clears this
                        // activity's entry in shownViews.
                        final Runnable runnableTask = () -> {
                            toastView.startAnimation(AnimationUtils.loadAnimation(toastView.getContext(), com.sollenix.salvia.R.anim.toast_exit));
                            decor.removeView(toastView);
                        };
                        // The overlay is neither clickable nor focusable, so it does not claim
                        // clicks or focus from the activity.
                        toastView.setClickable(false);
                        toastView.setFocusable(false);
                        // If the view is detached first, for example when the decor is torn down,
                        // the listener cancels the delayed task.
                        toastView.addOnAttachStateChangeListener(new DetachDismisser(runnableTask));
                        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
                        layoutParams.gravity = 81;
                        layoutParams.bottomMargin = toastView.getResources().getDimensionPixelSize(2131166256);
                        decor.addView(toastView, layoutParams);
                        toastView.startAnimation(AnimationUtils.loadAnimation(toastView.getContext(), com.sollenix.salvia.R.anim.toast_enter));
                        // Removal is scheduled durationMs after the view is added, for example
                        // 2000 ms for duration 0.
                        toastView.postDelayed(runnableTask, durationMs);
                        // The handler stores the returned view in shownViews under the activity's
                        // hashCode.
                        return toastView;
                    }
                }

        return null;
    }
}
