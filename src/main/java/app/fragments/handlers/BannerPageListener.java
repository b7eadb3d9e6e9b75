/*
 * Logs a "message_banner_show" event each time the banner carousel settles on a page. It looks up
 * the banner at that position in the list it was given and passes the banner's id to the
 * fragment's logEvent2. The scroll-state and scroll-progress callbacks do nothing.
 */
package app.fragments.handlers;

import com.sollenix.salvia.api.resp.BannerResp;
import com.sollenix.salvia.ui.fragment.NewMessageFragment;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;

public final class BannerPageListener implements OnPageChangeListener {
    /**
     * Positions reported by the carousel index straight into this list, so it must match the
     * carousel's data in order and size.
     */
    public final ArrayList<BannerResp.BannerEntity> banners;
    public final NewMessageFragment fragment;

    public BannerPageListener(NewMessageFragment o, ArrayList banners) {
        this.banners = banners;
        this.fragment = o;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // A banner without an id is skipped and no event is logged for it. A position outside the
        // list makes ArrayList.get throw IndexOutOfBoundsException.
        Number id = this.banners.get(position).getId();
        if (id != null) {
            int bannerId = id.intValue();
            NewMessageFragment o = this.fragment;
            int i = NewMessageFragment.defaultIndex;
            o.logEvent2(bannerId, "message_banner_show");
        }
    }
}
