/*
 * Holds typed references to a paged grid layout: a title, a search input and icon, two count
 * layouts, previous and next texts, and the PageGridView, all given by the caller.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.sollenix.salvia.R;
import com.sollenix.salvia.ui.widget.PageGridView;

/** Binding of the views the code reads in res/layout/page_grid.xml. */
public final class PageGridBinding {
    public final RelativeLayout rootView;
    public final TextView titleText;
    public final EditText searchInput;
    public final ImageView searchIcon;
    public final RelativeLayout countListLayout;
    public final RelativeLayout customCountLayout;
    public final TextView prevText;
    public final TextView nextText;
    /**
     * Typed as PageGridView rather than View, so its own methods can be called without a cast.
     */
    public final PageGridView pageGrid;

    /**
     * Only stores its arguments. countListLayout and customCountLayout share a type, as do
     * prevText and nextText, so swapped arguments still compile.
     */
    public PageGridBinding(RelativeLayout rootView, TextView titleText, EditText searchInput, ImageView searchIcon, RelativeLayout countListLayout, RelativeLayout customCountLayout, TextView prevText, TextView nextText, PageGridView pageGrid) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.searchInput = searchInput;
        this.searchIcon = searchIcon;
        this.countListLayout = countListLayout;
        this.customCountLayout = customCountLayout;
        this.prevText = prevText;
        this.nextText = nextText;
        this.pageGrid = pageGrid;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}
