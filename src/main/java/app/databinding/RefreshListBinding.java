/*
 * Holds the views of a pull-to-refresh list screen: a LinearLayout root, an empty-state image, the
 * list and the refresh container.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sollenix.salvia.R;

/** Binding of the views the code reads in res/layout/refresh_list.xml. */
public final class RefreshListBinding {
    public final LinearLayout rootView;
    public final ImageView emptyImage;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;

    /**
     * There is no inflate or bind here, so the caller finds each view itself and passes it in.
     * Nothing checks any of them for null.
     */
    public RefreshListBinding(LinearLayout rootView, ImageView emptyImage, RecyclerView recyclerView, SmartRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.emptyImage = emptyImage;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
