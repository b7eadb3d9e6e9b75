/*
 * Inflates or binds a title row: a LinearLayout root with an icon, a title and a subtitle, found
 * by id in bind and kept in final fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.sollenix.salvia.R;

/** Binding of the views the code reads in res/layout/title_row.xml. */
public final class TitleRowBinding {
    public final LinearLayout rootView;
    public final ImageView icon;
    public final TextView titleText;
    public final TextView subtitleText;

    private TitleRowBinding(LinearLayout rootView, ImageView icon, TextView titleText, TextView subtitleText) {
        this.rootView = rootView;
        this.icon = icon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public static TitleRowBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.title_row, null, false));
    }

    public static TitleRowBinding bind(View view) {
        // The view passed in must be the row's own root, a LinearLayout, because the ids are
        // searched under it and it is cast to become rootView.
        return new TitleRowBinding((LinearLayout) view, view.findViewById(R.id.title_row_icon), view.findViewById(R.id.title_row_title), view.findViewById(R.id.title_row_subtitle));
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
