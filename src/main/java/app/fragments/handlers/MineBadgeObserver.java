/*
 * Keeps the mine tab badge in step with an Integer event: null is ignored, 0 hides the badge
 * (View.GONE), and any other count shows it with text from AppHelper.formatDuration.
 */
package app.fragments.handlers;

import app.observer.EventObserver;
import app.util.AppHelper;

import com.sollenix.salvia.ui.fragment.MineFragment;

public final class MineBadgeObserver implements EventObserver {
    public final MineFragment fragment;

    public MineBadgeObserver(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }

    @Override
    public final void onEvent(Object obj) {
        Integer num = (Integer) obj;
        if (num != null) {
            int intValue = num.intValue();
            MineFragment mineFragment = this.fragment;
            if (intValue == 0) {
                mineFragment.binding.badgeLayout.root.setVisibility(8);
                // Returning here leaves the old count text untouched while the badge is hidden.
                return;
            }
            mineFragment.binding.badgeLayout.root.setVisibility(0);
            mineFragment.binding.badgeLayout.countText.setText(AppHelper.formatDuration(num.intValue()));
        }
    }
}
