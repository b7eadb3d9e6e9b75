/*
 * Holds the views of the banner pager layout in final public fields, all supplied by the caller;
 * nothing here inflates layouts or searches for views.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.sollenix.salvia.R;

/** Binding of the views the code reads in res/layout/banner_pager.xml. */
public final class BannerPagerBinding {
    public final RelativeLayout rootView;
    public final ImageView leftArrow;
    public final ImageView rightArrow;
    public final ViewPager viewPager;
    public final TextView titleText;
    public final TextView indicatorText;
    public final FrameLayout pagerContainer;
    public final LinearLayout dotsContainer;

    /**
     * Stores each argument exactly as given, with no null checks or lookups, so the fields hold
     * whatever the caller passed, null included.
     */
    public BannerPagerBinding(RelativeLayout rootView, ImageView leftArrow, ImageView rightArrow, ViewPager viewPager, TextView titleText, TextView indicatorText, FrameLayout pagerContainer, LinearLayout dotsContainer) {
        this.rootView = rootView;
        this.leftArrow = leftArrow;
        this.rightArrow = rightArrow;
        this.viewPager = viewPager;
        this.titleText = titleText;
        this.indicatorText = indicatorText;
        this.pagerContainer = pagerContainer;
        this.dotsContainer = dotsContainer;
    }

    /**
     * Returns the same RelativeLayout instance passed as rootView, never a copy or a newly found
     * view.
     */
    public RelativeLayout getRoot() {
        return rootView;
    }
}
