/*
 * Wraps another RecyclerView adapter and places fixed header views before its items and footer
 * views after them. Each outer position maps to the wrapped adapter by subtracting the header
 * count. Every header or footer is a FixedItem that pairs a view with its own view type.
 * onCreateViewHolder looks up that type and returns the stored view in a FixedViewHolder; any
 * other type goes to the wrapped adapter. Change notifications from the wrapped adapter are sent
 * on shifted by the header count. Grid and staggered layouts give fixed items a whole row.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

public final class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be non-null when the constructor runs, because the constructor registers an observer on
     * it.
     */
    public final RecyclerView.Adapter wrapped;
    /**
     * Both lists hold FixedItem objects in display order, and the code casts them back to
     * FixedItem when it reads them.
     */
    public final ArrayList headers = new ArrayList();
    public final ArrayList footers = new ArrayList();

    public static final class FixedViewHolder extends RecyclerView.ViewHolder {
        public FixedViewHolder(final @NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * True when the position falls in the last footers.size() slots. Example with 2 headers, 5
     * inner items and 1 footer: the count is 8, so position 7 gives 8-7=1, which is at most 1 and
     * so a footer; position 6 gives 2 and is not.
     */
    public final boolean isFooter(int position) {
        return this.getItemCount() - position <= this.footers.size();
    }

    @Override
    public final int getItemCount() {
        int count = this.headerCount();
        // A null wrapped adapter adds no items.
        return count + this.footers.size() + (wrapped == null ? 0 : wrapped.getItemCount());
    }

    @Override
    public final int getItemViewType(int position) {
        // Headers are checked before footers, so a position below headerCount() is always a
        // header.
        if (position < headerCount()) {
            return ((HeaderFooterAdapter.FixedItem) headers.get(position)).viewType;
        } else if (isFooter(position)) {
            // The footer index is the position minus the headers and inner items; in the example
            // above, position 7 maps to footer 0 (7-2-5).
            return ((FixedItem) footers.get(position - this.headers.size() - wrapped.getItemCount())).viewType;
        } else {
            // An inner item's position is shifted down by the headers; with two headers, outer
            // position 3 is inner position 1.
            return wrapped.getItemViewType(position - this.headerCount());
        }
    }

    @Override
    public final void onAttachedToRecyclerView(final @NonNull RecyclerView recyclerView) {
        wrapped.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) manager;
            // Replaces any existing span lookup. Headers and footers take every span so each fills
            // a row, and inner items take one span each.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(final int position) {
                    return (position < headerCount() || isFooter(position))
                            ? layoutManager.getSpanCount()
                            : 1;
                }
            });
        }

    }

    public final int headerCount() {
        return headers.size();
    }

    @Override
    public final void onBindViewHolder(final @NonNull RecyclerView.ViewHolder holder, int position) {
        // Fixed items are shown as their stored views and need no binding, so only inner positions
        // go to the wrapped adapter, shifted by the header count.
        if (!(position < headerCount()) && !isFooter(position)) {
            int innerPosition = position - headerCount();
            wrapped.onBindViewHolder(holder, innerPosition);
        }
    }

    @Override
    public final @NonNull RecyclerView.ViewHolder onCreateViewHolder(final @NonNull ViewGroup parent, int viewType) {
        View view = null;
        boolean found = false;

        // Headers are searched first, then footers, and the first item whose view type matches
        // wins.
        for (Object header : this.headers) {
            FixedItem item = (FixedItem) header;
            if (item.viewType == viewType) {
                view = item.view;
                found = true;
                break;
            }
        }

        if (!found) {
            for (Object footer : this.footers) {
                FixedItem item = (FixedItem) footer;
                if (item.viewType == viewType) {
                    view = item.view;
                    break;
                }
            }
        }


        // No match means the type belongs to the wrapped adapter. For a fixed type, the same
        // stored view object is wrapped each time that type is requested.
        return (RecyclerView.ViewHolder) (view != null ? new FixedViewHolder(view) : wrapped.onCreateViewHolder(parent, viewType));
    }

    @Override
    public final void onDetachedFromRecyclerView(final @NonNull RecyclerView recyclerView) {
        // Forwards only when there is a wrapped adapter.
        if (wrapped != null) {
            wrapped.onDetachedFromRecyclerView(recyclerView);
        }

    }

    @Override
    public final boolean onFailedToRecycleView(final @NonNull RecyclerView.ViewHolder holder) {
        // Fixed holders use the base implementation, and all other holders go to the wrapped
        // adapter that created them.
        return holder instanceof FixedViewHolder ? super.onFailedToRecycleView(holder) : wrapped.onFailedToRecycleView(holder);
    }

    @Override
    public final void onViewAttachedToWindow(final @NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof FixedViewHolder) {
            super.onViewAttachedToWindow(holder);
        } else {
            wrapped.onViewAttachedToWindow(holder);
        }

        // Headers and footers span the full width in staggered grids
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            // The layout position is checked against the header and footer ranges.
            int position = holder.getLayoutPosition();
            if (position < headerCount() || isFooter(position)) {
                ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
            }
        }
    }

    @Override
    public final void onViewDetachedFromWindow(final @NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof FixedViewHolder) {
            super.onViewDetachedFromWindow(holder);
        } else {
            wrapped.onViewDetachedFromWindow(holder);
        }

    }

    @Override
    public final void onViewRecycled(final @NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof FixedViewHolder) {
            super.onViewRecycled(holder);
        } else {
            wrapped.onViewRecycled(holder);
        }

    }

    /**
     * The observer keeps outer positions in step with inner changes by adding headerCount() to
     * each start position. headerCount() is read when each notification arrives, so headers added
     * later are counted.
     */
    public HeaderFooterAdapter(RecyclerView.Adapter wrappedAdapter) {
        this.wrapped = wrappedAdapter;
        wrappedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // A full inner change becomes a full outer change, which also re-binds headers and
                // footers.
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                notifyItemRangeChanged(headerCount() + positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(headerCount() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(headerCount() + fromPosition, headerCount() + toPosition);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(headerCount() + positionStart, itemCount);
            }
        });
    }

    /**
     * Appends a header after any existing headers, then refreshes the whole list.
     */
    public final void addHeader(final View v) {
        // Picks a random view type that no current item uses
        retry:
        while (true) {
            int itemCount = this.getItemCount();
            // Math.random() is in [0, 1), so the cast gives 0 to 2147483646, and adding 1 gives 1
            // to 2147483647. That range does not overflow and never yields 0 or a negative type.
            int viewType = 1 + (int) (Math.random() * (double) 2147483647L);

            // Each try calls getItemViewType for every current position, so its cost grows with
            // the item count.
            for (int i = 0; i < itemCount; ++i) {
                if (viewType == this.getItemViewType(i)) {
                    continue retry;
                }
            }
            FixedItem item = new FixedItem();
            item.view = v;
            item.viewType = viewType;
            this.headers.add(item);
            // A full refresh, so every position is re-bound after the header count changes.
            this.notifyDataSetChanged();
            return;
        }
    }

    /**
     * A non-static inner class, so each FixedItem keeps a reference to its adapter. Its viewType
     * differs from those of the items that were present when it was added.
     */
    public final class FixedItem {
        public View view;
        public int viewType;
    }
}
