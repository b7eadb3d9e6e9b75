/*
 * Holds references to a panel inside a RelativeLayout root, with an icon, a title, a subtitle and
 * a RecyclerView, all supplied by the caller.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.sollenix.salvia.R;

/** Binding of the views the code reads in res/layout/list_panel.xml. */
public final class ListPanelBinding {
    public final RelativeLayout rootView;
    public final LinearLayout panel;
    public final ImageView icon;
    public final RecyclerView recyclerView;
    public final TextView title;
    public final TextView subtitle;

    /**
     * Only stores its arguments; title and subtitle are both TextView, so swapping them still
     * compiles but binds them the wrong way round.
     */
    public ListPanelBinding(RelativeLayout rootView, LinearLayout panel, ImageView icon, RecyclerView recyclerView, TextView title, TextView subtitle) {
        this.rootView = rootView;
        this.panel = panel;
        this.icon = icon;
        this.recyclerView = recyclerView;
        this.title = title;
        this.subtitle = subtitle;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}
