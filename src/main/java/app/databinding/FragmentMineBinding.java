/*
 * Holds typed references to the fragment_mine views, all passed in by the caller, and wraps the
 * badge container in an ItemBadgeBinding. The only lookup is the one inside ItemBadgeBinding.bind,
 * which finds the count text under that container.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.sollenix.salvia.R;
import com.sollenix.salvia.ui.widget.MyCircleImageView;

/** Binding of the views the code reads in res/layout/fragment_mine.xml. */
public final class FragmentMineBinding {
    public final RelativeLayout rootView;
    /**
     * Passed in already built, unlike badgeLayout, which this constructor builds.
     */
    public final ItemHeaderBinding header;
    public final MyCircleImageView avatarView;
    public final RelativeLayout rechargeLayout;
    public final RelativeLayout profileLayout;
    public final RelativeLayout debugLayout;
    public final RelativeLayout couponLayout;
    public final RelativeLayout answerLayout;
    public final ImageView freeTimeIcon;
    public final ImageView firstChargeTag;
    public final ImageView firstChargeIcon;
    public final RelativeLayout historyLayout;
    public final RelativeLayout settingLayout;
    public final RelativeLayout thresholdLayout;
    public final RelativeLayout systemMessageLayout;
    public final TextView balanceText;
    public final TextView bindAccountText;
    public final TextView nicknameText;
    public final TextView uidText;
    public final TextView tipsNumText;
    public final TextView walletText;
    public final TextView freeTimeText;
    public final TextView couponTipText;
    public final RelativeLayout freeTimeLayout;
    public final View debugDivider;
    public final View bindDivider;
    /**
     * Built from the RelativeLayout argument of the same name; its root is that argument, and its
     * countText is looked up beneath it.
     */
    public final ItemBadgeBinding badgeLayout;

    /**
     * Takes twenty-seven positional arguments, with many RelativeLayouts and TextViews in a row,
     * so a caller that swaps two of the same type still compiles and binds the wrong view. The
     * last argument is the raw badge container, not an ItemBadgeBinding, and passing null there
     * throws NullPointerException inside ItemBadgeBinding.bind.
     */
    public FragmentMineBinding(RelativeLayout rootView, ItemHeaderBinding header, MyCircleImageView avatarView, RelativeLayout rechargeLayout, RelativeLayout profileLayout, RelativeLayout debugLayout, RelativeLayout couponLayout, RelativeLayout answerLayout, ImageView freeTimeIcon, ImageView firstChargeTag, ImageView firstChargeIcon, RelativeLayout historyLayout, RelativeLayout settingLayout, RelativeLayout thresholdLayout, RelativeLayout systemMessageLayout, TextView balanceText, TextView bindAccountText, TextView nicknameText, TextView uidText, TextView tipsNumText, TextView walletText, TextView freeTimeText, TextView couponTipText, RelativeLayout freeTimeLayout, View debugDivider, View bindDivider, RelativeLayout badgeLayout) {
        this.rootView = rootView;
        this.header = header;
        this.avatarView = avatarView;
        this.rechargeLayout = rechargeLayout;
        this.profileLayout = profileLayout;
        this.debugLayout = debugLayout;
        this.couponLayout = couponLayout;
        this.answerLayout = answerLayout;
        this.freeTimeIcon = freeTimeIcon;
        this.firstChargeTag = firstChargeTag;
        this.firstChargeIcon = firstChargeIcon;
        this.historyLayout = historyLayout;
        this.settingLayout = settingLayout;
        this.thresholdLayout = thresholdLayout;
        this.systemMessageLayout = systemMessageLayout;
        this.balanceText = balanceText;
        this.bindAccountText = bindAccountText;
        this.nicknameText = nicknameText;
        this.uidText = uidText;
        this.tipsNumText = tipsNumText;
        this.walletText = walletText;
        this.freeTimeText = freeTimeText;
        this.couponTipText = couponTipText;
        this.freeTimeLayout = freeTimeLayout;
        this.debugDivider = debugDivider;
        this.bindDivider = bindDivider;
        // Runs last, after every other field is set, and is the only step in this constructor that
        // can throw.
        this.badgeLayout = ItemBadgeBinding.bind(badgeLayout);
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}
