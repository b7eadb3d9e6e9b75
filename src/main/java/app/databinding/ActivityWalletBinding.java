/*
 * Collects the views of the wallet layout into final public fields. The constructor's arguments
 * supply 24 of them, and the constructor finds 6 more by id under the root view. Once the object
 * is built, it never changes which views it holds. getRoot hands back the outer RelativeLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.sollenix.salvia.R;
import com.sollenix.salvia.ui.widget.MyGridView;

/** Binding of the views the code reads in res/layout/activity_wallet.xml. */
public final class ActivityWalletBinding {
    /**
     * The outer layout, and also the view under which the last six fields are searched.
     */
    public final RelativeLayout rootView;
    public final MyGridView rvDiamond;
    public final ImageView ivWallet;
    public final ImageView btnQuestion;
    public final ImageView btnRechargeMore;
    public final ImageView ivInvite;
    public final ImageView ivAbout;
    public final RelativeLayout ivCloseTips;
    public final RecyclerView rvPayChannel;
    public final LinearLayout rlPayTips;
    public final RadioButton rbTabDiamond;
    public final RadioButton rbTabWallet;
    public final RadioGroup rgRechargeKind;
    public final RelativeLayout llAmountCards;
    public final NestedScrollView scrollView;
    public final TextView textBroadcast;
    public final TextView tvUsdtHeader;
    public final TextView tvUsdt;
    public final TextView tvPayTips;
    public final TextView tvTipsNowTip;
    public final TextView tvDiamondRecharge;
    public final TextView tvRechargeAmount;
    public final TextView tvExchangeRateTips;
    /**
     * Typed only as View, so using anything beyond the View API needs a cast.
     */
    public final View llTips;
    /**
     * This field and the five after it are not constructor arguments; the constructor fills them
     * by looking up their ids.
     */
    public final ImageView bannerView;
    public final ImageView firstChargeImage;
    public final TextView priceText;
    public final TextView submitButton;
    public final View noticeView;
    public final TextView noticeText;

    /**
     * Takes 24 views in the same order as the fields they fill. Swapping two arguments of the same
     * type, such as two ImageViews, still compiles but binds the wrong view to each field.
     */
    public ActivityWalletBinding(RelativeLayout rootView, MyGridView rvDiamond, ImageView ivWallet, ImageView btnQuestion, ImageView btnRechargeMore, ImageView ivInvite, ImageView ivAbout, RelativeLayout ivCloseTips, RecyclerView rvPayChannel, LinearLayout rlPayTips, RadioButton rbTabDiamond, RadioButton rbTabWallet, RadioGroup rgRechargeKind, RelativeLayout llAmountCards, NestedScrollView scrollView, TextView textBroadcast, TextView tvUsdtHeader, TextView tvUsdt, TextView tvPayTips, TextView tvTipsNowTip, TextView tvDiamondRecharge, TextView tvRechargeAmount, TextView tvExchangeRateTips, View llTips) {
        this.rootView = rootView;
        this.rvDiamond = rvDiamond;
        this.ivWallet = ivWallet;
        this.btnQuestion = btnQuestion;
        this.btnRechargeMore = btnRechargeMore;
        this.ivInvite = ivInvite;
        this.ivAbout = ivAbout;
        this.ivCloseTips = ivCloseTips;
        this.rvPayChannel = rvPayChannel;
        this.rlPayTips = rlPayTips;
        this.rbTabDiamond = rbTabDiamond;
        this.rbTabWallet = rbTabWallet;
        this.rgRechargeKind = rgRechargeKind;
        this.llAmountCards = llAmountCards;
        this.scrollView = scrollView;
        this.textBroadcast = textBroadcast;
        this.tvUsdtHeader = tvUsdtHeader;
        this.tvUsdt = tvUsdt;
        this.tvPayTips = tvPayTips;
        this.tvTipsNowTip = tvTipsNowTip;
        this.tvDiamondRecharge = tvDiamondRecharge;
        this.tvRechargeAmount = tvRechargeAmount;
        this.tvExchangeRateTips = tvExchangeRateTips;
        this.llTips = llTips;
        // findViewById searches rootView and its descendants and returns null when no view has the
        // id, so these six fields are null if the layout lacks an id. A view of another type with
        // that id fails with ClassCastException here. The lookup runs only once, so views added
        // under the root later are not seen.
        this.bannerView = rootView.findViewById(R.id.wallet_banner);
        this.firstChargeImage = rootView.findViewById(R.id.wallet_first_charge_image);
        this.priceText = rootView.findViewById(R.id.wallet_price_text);
        this.submitButton = rootView.findViewById(R.id.wallet_submit);
        this.noticeView = rootView.findViewById(R.id.wallet_notice);
        this.noticeText = rootView.findViewById(R.id.wallet_notice_text);
    }

    /**
     * Returns the same rootView instance given to the constructor.
     */
    public RelativeLayout getRoot() {
        return rootView;
    }
}
