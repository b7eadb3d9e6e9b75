/*
 * Holds typed references to the home fragment views. Ten come from the caller and five more are
 * found under rootView in the constructor. badgeLayout is built by ItemBadgeBinding.bind, so the
 * badge count view is reached as badgeLayout.countText and has no field of its own here.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sollenix.salvia.R;

/** Binding of the views the code reads in res/layout/fragment_home.xml. */
public final class FragmentHomeBinding {
    public final RelativeLayout rootView;
    public final ItemHeaderBinding header;
    public final RelativeLayout guideLayout;
    public final ImageView guideImage1;
    public final ImageView guideImage2;
    public final ImageView rechargeButton;
    public final ImageView topUpPrompt;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    public final TextView balanceText;
    public final ItemBadgeBinding badgeLayout;
    public final ImageView firstChargeLayout;
    public final ImageView rechargeEntry;
    public final View overlay;
    public final ImageView rechargeIcon;

    /**
     * Calls rootView.findViewById, so rootView must be non-null; any of the four plain lookups
     * whose id is missing leaves its field null.
     */
    public FragmentHomeBinding(RelativeLayout rootView, ItemHeaderBinding header, RelativeLayout guideLayout, ImageView guideImage1, ImageView guideImage2, ImageView rechargeButton, ImageView topUpPrompt, RecyclerView recyclerView, SmartRefreshLayout refreshLayout, TextView balanceText) {
        this.rootView = rootView;
        this.header = header;
        this.guideLayout = guideLayout;
        this.guideImage1 = guideImage1;
        this.guideImage2 = guideImage2;
        this.rechargeButton = rechargeButton;
        this.topUpPrompt = topUpPrompt;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.balanceText = balanceText;
        // If the tree has no badge_layout view, bind receives null and its own findViewById call
        // throws NullPointerException, so the constructor fails instead of leaving this field
        // null.
        this.badgeLayout = ItemBadgeBinding.bind(rootView.findViewById(R.id.badge_layout));
        this.firstChargeLayout = rootView.findViewById(R.id.home_first_charge);
        this.rechargeEntry = rootView.findViewById(R.id.home_recharge_entry);
        this.overlay = rootView.findViewById(R.id.home_overlay);
        this.rechargeIcon = rootView.findViewById(R.id.home_recharge_icon);
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}
