/*
 * Pager adapter backed by a caller-supplied list of fragments. The count is the list size, and
 * each position returns the element at that index.
 */
package app.fragments.handlers;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public final class ListPagerAdapter extends FragmentStatePagerAdapter {
    public final ArrayList pages;

    public ListPagerAdapter(FragmentManager fragmentManager, ArrayList arrayList) {
        super(fragmentManager);
        this.pages = arrayList;
    }

    @Override
    public final int getCount() {
        return this.pages.size();
    }

    @Override
    public final Fragment getItem(int position) {
        // Every element must be a Fragment, or this cast throws.
        return (Fragment) this.pages.get(position);
    }
}
