/*
 * Wraps a header view together with its icon and title text, both looked up by id in bind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.sollenix.salvia.R;

/** Binding of the views the code reads in res/layout/item_header.xml. */
public final class ItemHeaderBinding {
    public final View root;
    public final ImageView icon;
    public final TextView titleText;

    private ItemHeaderBinding(View root, ImageView icon, TextView titleText) {
        this.root = root;
        this.icon = icon;
        this.titleText = titleText;
    }

    public static ItemHeaderBinding bind(View view) {
        // view must be non-null, since findViewById is called on it; an id with no matching view
        // leaves that field null.
        return new ItemHeaderBinding(view, view.findViewById(R.id.icon), view.findViewById(R.id.title_text));
    }

    public View getRoot() {
        return root;
    }
}
