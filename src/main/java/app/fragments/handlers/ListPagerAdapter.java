package app.fragments.handlers;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.d0_2;

import java.util.ArrayList;

public final class ListPagerAdapter extends d0_2 {
    public final ArrayList pages;

    public ListPagerAdapter(FragmentManager fragmentManager, ArrayList arrayList) {
        super(fragmentManager);
        this.pages = arrayList;
    }

    /**
     * The count follows the list passed in, which is kept by reference. Later changes to that list
     * show up here.
     */
    @Override
    public final int c() {
        return this.pages.size();
    }
}
