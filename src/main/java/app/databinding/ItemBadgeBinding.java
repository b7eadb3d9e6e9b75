/*
 * Wraps a badge view and its count text, which bind finds by id, for reuse inside larger bindings.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;
import com.sollenix.salvia.R;

/** Binding of the views the code reads in res/layout/item_badge.xml. */
public final class ItemBadgeBinding {
    public final View root;
    public final TextView countText;

    private ItemBadgeBinding(View root, TextView countText) {
        this.root = root;
        this.countText = countText;
    }

    /**
     * view must be non-null; countText is null if no badge_count view lies under it.
     */
    public static ItemBadgeBinding bind(View view) {
        return new ItemBadgeBinding(view, view.findViewById(R.id.badge_count));
    }

    public View getRoot() {
        return root;
    }
}
