/*
 * Holds typed references to the views of the divine detail layout. Twelve views arrive as
 * constructor arguments, and seven more are looked up in the constructor under rootView by their
 * divine_ ids. Because those lookups run during construction, rootView must already hold those
 * children when the constructor is called.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.sollenix.salvia.R;
import com.sollenix.salvia.ui.widget.MyListView;

/** Binding of the views the code reads in res/layout/divine_detail.xml. */
public final class DivineDetailBinding {
    public final RelativeLayout rootView;
    public final ImageView backButton;
    public final ImageView imageDisable;
    public final ImageView imageTry;
    public final MyListView listView;
    public final LinearLayout contentLayout;
    public final TextView titleText;
    public final TextView subtitle;
    public final TextView title;
    public final TextView title2;
    public final TextView titleText2;
    public final TextView titleText3;
    public final ImageView ivIcon;
    public final TextView tvTitle;
    public final TextView tvMethod;
    public final TextView tvIntroduce;
    public final TextView tvSubtitle;
    public final TextView tvContent;
    public final ImageView ivImage;

    /**
     * rootView must be non-null, since the constructor calls findViewById on it. An id absent from
     * the tree leaves its field null, and a view whose class differs from the field's type throws
     * ClassCastException.
     */
    public DivineDetailBinding(RelativeLayout rootView, ImageView backButton, ImageView imageDisable, ImageView imageTry, MyListView listView, LinearLayout contentLayout, TextView titleText, TextView subtitle, TextView title, TextView title2, TextView titleText2, TextView titleText3) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.imageDisable = imageDisable;
        this.imageTry = imageTry;
        this.listView = listView;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitle = subtitle;
        this.title = title;
        this.title2 = title2;
        this.titleText2 = titleText2;
        this.titleText3 = titleText3;
        // Each lookup searches the whole subtree of rootView, and the first view found with that
        // id is the one stored.
        this.ivIcon = rootView.findViewById(R.id.divine_icon);
        this.tvTitle = rootView.findViewById(R.id.divine_title);
        this.tvMethod = rootView.findViewById(R.id.divine_method);
        this.tvIntroduce = rootView.findViewById(R.id.divine_introduce);
        this.tvSubtitle = rootView.findViewById(R.id.divine_subtitle);
        this.tvContent = rootView.findViewById(R.id.divine_content);
        this.ivImage = rootView.findViewById(R.id.divine_image);
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}
