/*
 * Adapts a list of items to a ListView, with rows made by the PhoneTextWatcher delegate and reused
 * through each row view's tag. A new row gets the adapter's context, then init and findViews run
 * once, and the holder is stored as its item view's tag. Every getView call, for a new or a reused
 * row, binds the item at that position.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A ListView adapter over items; the delegate makes the rows, and a row is reused for the items
 * shown in it.
 */
public class OnGlobalLayoutHandler<T> extends BaseAdapter {
    private final Context context;
    private final List<T> items;
    private final PhoneTextWatcher delegate;

    public OnGlobalLayoutHandler(Context context, List<T> items, PhoneTextWatcher delegate) {
        this.context = context;
        this.items = items;
        this.delegate = delegate;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LoginFlow holder;
        // A reused view must be one this adapter made, because its tag is cast straight to
        // LoginFlow.
        if (convertView == null) {
            holder = delegate.createViewHolder(parent);
            holder.context = context;
            holder.init();
            holder.findViews();
            // This tag is how a reused convertView finds its holder in the else branch.
            holder.itemView.setTag(holder);
        } else {
            holder = (LoginFlow) convertView.getTag();
        }
        holder.bind(items.get(position));
        return holder.itemView;
    }
}
