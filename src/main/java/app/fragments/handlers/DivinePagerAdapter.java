/*
 * Serves a ViewPager2 the page fragments already built on the DivineFragment. Both the page count
 * and each page come straight from its pageFragments list, so that list must be filled before this
 * adapter is set.
 */
package app.fragments.handlers;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.sollenix.salvia.ui.fragment.DivineFragment;

public final class DivinePagerAdapter extends FragmentStateAdapter {
    public final DivineFragment fragment;

    public DivinePagerAdapter(DivineFragment o, DivineFragment o1) {
        super(o1);
        this.fragment = o;
    }

    @Override
    @NonNull
    public final Fragment createFragment(int index) {
        // Returns the prebuilt instance rather than creating one, so each index maps to the
        // fragment made for it.
        return this.fragment.pageFragments.get(index);
    }

    @Override
    public final int getItemCount() {
        return this.fragment.pageFragments.size();
    }
}
