/*
 * Holds the views of a pull-to-refresh page: a RelativeLayout root, the list, its refresh
 * container, and an empty-state image and text.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sollenix.salvia.R;

/** Binding of the views the code reads in res/layout/refresh_page.xml. */
public final class RefreshPageBinding {
    public final RelativeLayout rootView;
    public final ImageView emptyImage;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    public final TextView emptyText;

    /**
     * This public constructor is the only way to build the binding, so the caller supplies all
     * five views; getRoot returns the same root it was given.
     */
    public RefreshPageBinding(RelativeLayout rootView, ImageView emptyImage, RecyclerView recyclerView, SmartRefreshLayout refreshLayout, TextView emptyText) {
        this.rootView = rootView;
        this.emptyImage = emptyImage;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.emptyText = emptyText;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}
