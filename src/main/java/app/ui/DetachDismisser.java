/*
 * Cleans up a Toaster view once it leaves its window: it cancels the view's pending dismiss task
 * and removes the view from Toaster.shownViews, which frees that activity for the next queued
 * toast.
 */
package app.ui;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;

public final class DetachDismisser implements View.OnAttachStateChangeListener {
    public final Runnable dismissTask;

    public DetachDismisser(final Runnable dismissTask) {
        this.dismissTask = dismissTask;
    }

    @Override
    public final void onViewAttachedToWindow(final @NonNull View v) {
    }

    @Override
    public final void onViewDetachedFromWindow(final @NonNull View v) {
        v.removeCallbacks(this.dismissTask);
        SparseArray<View> shownViews = Toaster.shownViews;
        // A result of -1 means the view was never recorded, so there is nothing to remove.
        int index = shownViews.indexOfValue(v);
        if (index >= 0) {
            shownViews.removeAt(index);
        }
    }
}
