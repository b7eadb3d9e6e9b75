/*
 * Final stage of the message banner cycle: when the fade-out ends, it clears the fragment's
 * isMessageShowing flag. It then passes the oldest queued LiveMsgEntity to showNextMessage or, if
 * the queue is empty, hides the banner view (View.GONE). The LinkedList is consumed from its head,
 * so messages come out in the order they were queued.
 */
package app.fragments.handlers;

import android.animation.Animator;
import android.view.View;

import androidx.annotation.NonNull;

import com.sollenix.salvia.entity.LiveMsgEntity;
import com.sollenix.salvia.ui.fragment.LiveChannelFragment;

import java.util.LinkedList;

public final class MessageQueueAnimListener implements Animator.AnimatorListener {
    public final LiveChannelFragment fragment;
    public final LinkedList queue;
    public final View view;

    public MessageQueueAnimListener(LiveChannelFragment liveChannelFragment, LinkedList linkedList, View view) {
        this.fragment = liveChannelFragment;
        this.queue = linkedList;
        this.view = view;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(@NonNull Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(@NonNull Animator animator) {
        // The flag is cleared before showNextMessage runs, so that call sees no message in
        // progress.
        this.fragment.isMessageShowing = false;
        LinkedList linkedList = this.queue;
        if (!linkedList.isEmpty()) {
            this.fragment.showNextMessage((LiveMsgEntity) linkedList.removeFirst());
        } else {
            this.view.setVisibility(8);
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(@NonNull Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(@NonNull Animator animator) {
    }
}
