/*
 * Keeps ForumPreviewActivity's current position and its "n/total" label in step with the
 * ViewPager; of the three callbacks, only page selection has an effect.
 */
package com.sollenix.salvia.ui.activity;

import androidx.viewpager.widget.ViewPager;

public final class ForumPagerListener implements ViewPager.OnPageChangeListener {
    public final ForumPreviewActivity activity;

    public ForumPagerListener(ForumPreviewActivity forumPreviewActivity) {
        this.activity = forumPreviewActivity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        ForumPreviewActivity forumPreviewActivity = this.activity;
        forumPreviewActivity.position = position;
        // position is zero-based, so the label adds one: selecting index 2 with 5 image URLs shows
        // "3/5".
        forumPreviewActivity.indexView.setText((forumPreviewActivity.position + 1) + "/" + forumPreviewActivity.imageUrls.size());
    }
}
