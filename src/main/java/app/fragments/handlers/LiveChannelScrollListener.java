/*
 * Keeps the live message list pinned to the newest message. On every scroll it checks whether the
 * list can still move down and, if it cannot, asks the message adapter to scroll to the bottom.
 */
package app.fragments.handlers;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenix.salvia.ui.fragment.LiveChannelFragment;

public final class LiveChannelScrollListener extends RecyclerView.OnScrollListener
{
    public final LiveChannelFragment fragment;
    
    public LiveChannelScrollListener(final LiveChannelFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onScrolled(@NonNull final RecyclerView recyclerView, final int n, final int n2) {
        super.onScrolled(recyclerView, n, n2);
        final int channel_CODE = LiveChannelFragment.debugFlag;
        final LiveChannelFragment fragment = this.fragment;
        fragment.getClass();
        // Reached the bottom of the list
        if (!recyclerView.canScrollVertically(1)) {
            fragment.messageAdapter.scrollToBottom();
        }
    }
}
