/*
 * Second stage of the message banner animation. When the animation it listens to ends, it fades
 * the banner view from fully opaque to transparent over 1200 ms at constant speed. The fade is
 * handed to a MessageQueueAnimListener that shares the same fragment, queue and view, and that
 * listener then shows the next queued message or hides the view. Cancel, repeat and start events
 * are ignored.
 */
package app.fragments.handlers;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.sollenix.salvia.ui.fragment.LiveChannelFragment;

import java.util.LinkedList;

public final class FadeOutAnimatorListener implements Animator.AnimatorListener {
    public final LinkedList messageQueue;
    public final LiveChannelFragment fragment;
    public final View view;
    /**
     * Fade length in milliseconds; with the linear interpolator, alpha drops by 0.25 every 300 ms.
     */
    public final long durationMs = 1200;

    public FadeOutAnimatorListener(LiveChannelFragment liveChannelFragment, View view, LinkedList linkedList) {
        this.fragment = liveChannelFragment;
        this.view = view;
        this.messageQueue = linkedList;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(@NonNull Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(@NonNull Animator animator) {
        int i;
        LiveChannelFragment liveChannelFragment = this.fragment;
        i = LiveChannelFragment.debugFlag;
        liveChannelFragment.getClass();
        View view = this.view;
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        ofFloat.setInterpolator(new LinearInterpolator());
        ofFloat.setDuration(this.durationMs);
        ofFloat.start();
        ofFloat.addListener(new MessageQueueAnimListener(liveChannelFragment, this.messageQueue, view));
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(@NonNull Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(@NonNull Animator animator) {
    }
}
