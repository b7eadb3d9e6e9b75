/*
 * Builds a TabLayout over a ViewPager2 once and returns the same root view on every later
 * onCreateView call. The first call inflates the layout, sets the tab ripple colour, turns off the
 * pager's own state saving and requests the post types. The fragment is handed with the response
 * to DivinePostTypeCallback; pageTitles and pageFragments are not filled in this class.
 */
package com.sollenix.salvia.ui.fragment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.api.ApiClient;

import com.google.android.material.tabs.TabLayout;
import com.sollenix.salvia.R;
import com.sollenix.salvia.ui.activity.BaseFragment;

import app.fragments.handlers.DivinePostTypeCallback;

import java.util.ArrayList;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class DivineFragment extends BaseFragment {

    public TabLayout tabLayout;
    public ViewPager2 viewPager;

    public View rootView;

    public ArrayList<String> pageTitles;
    public ArrayList<Fragment> pageFragments;



    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept for the fragment's lifetime, so the network request and the view
        // lookups run only on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_divine, container, false);
            tabLayout = rootView.findViewById(R.id.tabLayout);
            viewPager = rootView.findViewById(R.id.viewPager);

            tabLayout.setTabRippleColor(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.colorWhiteAlphaLow)));

            // The framework neither saves nor restores this pager's view state, which matters
            // because the same pager instance is reused.
            viewPager.setSaveEnabled(false);

            new ApiClient(0).service.getDivinePostTypes()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DivinePostTypeCallback(this));

        } else {
            // A view can have only one parent, so the cached root is detached from its previous
            // container before it is returned; adding it while it is still attached throws
            // IllegalStateException.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

}
