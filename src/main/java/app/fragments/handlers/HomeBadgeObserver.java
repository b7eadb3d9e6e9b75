/*
 * Keeps the home tab badge in step with an Integer event: null is ignored, 0 hides the badge
 * (View.GONE), and any other count shows it with text from AppHelper.formatDuration.
 */
package app.fragments.handlers;

import app.observer.EventObserver;
import app.util.AppHelper;

import com.sollenix.salvia.ui.fragment.HomeFragment;

public final class HomeBadgeObserver implements EventObserver {
    public final HomeFragment fragment;

    public HomeBadgeObserver(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void onEvent(Object obj) {
        Integer num = (Integer) obj;
        if (num != null) {
            int intValue = num.intValue();
            HomeFragment homeFragment = this.fragment;
            // Returning here leaves the old count text untouched while the badge is hidden.
            if (intValue == 0) {
                homeFragment.binding.badgeLayout.root.setVisibility(8);
                return;
            }
            homeFragment.binding.badgeLayout.root.setVisibility(0);
            homeFragment.binding.badgeLayout.countText.setText(AppHelper.formatDuration(num.intValue()));
        }
    }
}
