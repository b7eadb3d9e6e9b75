/*
 * Holds typed references to the views of this layout. Sixteen come from the caller, and the three
 * question banner views are found under rootView in the constructor. The header arrives as a
 * finished ItemHeaderBinding, so its icon and title are reached through header.icon and
 * header.titleText, which are separate from this class's own titleText.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sollenix.salvia.R;

/** Binding of the views the code reads in res/layout/bs.xml. */
public final class MainBinding {
    public final RelativeLayout rootView;
    public final ItemHeaderBinding header;
    public final RelativeLayout signLayout;
    public final ImageView leftIcon;
    public final ImageView signIcon;
    public final ImageView tab2;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    public final RelativeLayout signedLayout;
    public final RelativeLayout topLayout;
    public final TextView monthText;
    public final TextView dayText;
    public final TextView rewardText;
    public final TextView signedText;
    public final TextView titleText;
    public final TextView hintText;
    public final RelativeLayout bannerLayout;
    public final TextView bannerText;
    public final ImageView bannerButton;

    /**
     * rootView must be non-null, because the constructor searches it for the banner views.
     */
    public MainBinding(RelativeLayout rootView, ItemHeaderBinding header, RelativeLayout signLayout, ImageView leftIcon, ImageView signIcon, ImageView tab2, RecyclerView recyclerView, SmartRefreshLayout refreshLayout, RelativeLayout signedLayout, RelativeLayout topLayout, TextView monthText, TextView dayText, TextView rewardText, TextView signedText, TextView titleText, TextView hintText) {
        this.rootView = rootView;
        this.header = header;
        this.signLayout = signLayout;
        this.leftIcon = leftIcon;
        this.signIcon = signIcon;
        this.tab2 = tab2;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.signedLayout = signedLayout;
        this.topLayout = topLayout;
        this.monthText = monthText;
        this.dayText = dayText;
        this.rewardText = rewardText;
        this.signedText = signedText;
        this.titleText = titleText;
        this.hintText = hintText;
        // The three banner fields come from the ids question_banner, question_banner_text and
        // question_banner_close, in that order; each field is null if its id is absent from the
        // tree.
        this.bannerLayout = rootView.findViewById(R.id.question_banner);
        this.bannerText = rootView.findViewById(R.id.question_banner_text);
        this.bannerButton = rootView.findViewById(R.id.question_banner_close);
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}
