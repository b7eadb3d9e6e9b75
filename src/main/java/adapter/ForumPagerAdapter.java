/*
 * Supplies a ViewPager with one preview fragment per string in pages, each given its string as the
 * "args_item" argument. Only the visible fragment is resumed.
 */
package adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sollenix.salvia.ui.fragment.MyPreviewItemFragment;

import java.util.ArrayList;

/**
 * Pages of the image preview: one MyPreviewItemFragment per image URL in pages ("args_item").
 * Call refresh after changing pages.
 */
public final class ForumPagerAdapter extends FragmentStatePagerAdapter {
    public final ArrayList<String> pages = new ArrayList<>();

    public ForumPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * Edits to pages reach the pager only through this call, so call it after each change.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        MyPreviewItemFragment fragment = new MyPreviewItemFragment();
        Bundle bundle = new Bundle();
        // The bundle is set before the pager adds the fragment, so the fragment can read its image
        // key when it is created.
        bundle.putString("args_item", pages.get(position));
        fragment.setArguments(bundle);
        return fragment;
    }
}
