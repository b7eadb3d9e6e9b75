/*
 * Handles taps on a message-screen banner. It logs "message_banner_click" with the banner id
 * through logEvent2 when the banner has an id. It then opens the banner's uri through AppHelper
 * when the uri is non-empty and the fragment still has an activity. A null item does nothing.
 */
package app.fragments.handlers;

import androidx.fragment.app.FragmentActivity;

import app.util.AppHelper;

import com.sollenix.salvia.api.resp.BannerResp;
import com.sollenix.salvia.ui.fragment.NewMessageFragment;
import com.youth.banner.listener.OnBannerListener;

public final class NewMessageBannerClickListener implements OnBannerListener {
    public final NewMessageFragment fragment;

    @Override
    public final void OnBannerClick(Object item, int index) {
        BannerResp.BannerEntity entity = (BannerResp.BannerEntity) item;
        if (entity != null) {
            Number id = entity.getId();
            NewMessageFragment o = this.fragment;
            // Logging and opening are independent. A banner without an id still opens its uri, and
            // one with an id but no uri is only logged.
            if (id != null) {
                int bannerId = id.intValue();
                int i = NewMessageFragment.defaultIndex;
                o.logEvent2(bannerId, "message_banner_click");
            }
            String uri = entity.getUri();
            if (uri != null && uri.length() != 0) {
                String uri1 = entity.getUri();
                if (uri1 != null) {
                    // getActivity returns null once the fragment is detached, and in that case the
                    // open is skipped.
                    FragmentActivity activity = o.getActivity();
                    if (activity != null) {
                        AppHelper.openUri(activity, uri1);
                    }
                }
            }
        }
    }

    public NewMessageBannerClickListener(NewMessageFragment o) {
        this.fragment = o;
    }
}
