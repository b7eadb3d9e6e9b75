/*
 * Renders three string results into a fragment's header or banner, choosing the fragment type by
 * the action code given at construction. Action 0 treats the fragment as a HomeFragment and fills
 * its shortcut header; every other code treats it as a QuestionFragment and fills its banner. The
 * fragment is cast without a check, so each code must be paired with the matching fragment type.
 */
package app.fragments.handlers;

import android.text.TextUtils;

import callback.TripleCallback;

import click.DispatchClickListener;

import com.sollenix.salvia.MyApplication;
import com.sollenix.salvia.ui.activity.BaseFragment;
import com.sollenix.salvia.ui.fragment.HomeFragment;
import com.sollenix.salvia.ui.fragment.QuestionFragment;

public final class FragmentDataCallback implements TripleCallback
{
    /**
     * Selects the branch in onResult: 0 for the home header, any other value for the question
     * banner.
     */
    public final int action;
    public final BaseFragment fragment;
    
    @Override
    public final Object onResult(final Object o, final Object o2, final Object o3) {
        final int action = this.action;
        final BaseFragment fragment = this.fragment;
        switch (action) {
            default: {
                final QuestionFragment fragment2 = (QuestionFragment)fragment;
                final String s = (String)o;
                final String s2 = (String)o2;
                final String s3 = (String)o3;
                final int default_MODE = QuestionFragment.DEFAULT_MODE;
                fragment2.getClass();
                // A null or empty first string hides the banner. A non-empty one shows it only
                // while notifications are enabled, but the banner text is set from the second
                // string either way.
                if (!TextUtils.isEmpty(s)) {
                    if (MyApplication.isNotifyEnabled) {
                        fragment2.binding.bannerLayout.setVisibility(0);
                    }
                    fragment2.binding.bannerText.setText(s2);
                }
                else {
                    fragment2.binding.bannerLayout.setVisibility(8);
                }
                // Both click handlers are attached whether or not the banner is shown, so the
                // third string is captured for the banner click even when the banner is hidden.
                fragment2.binding.bannerButton.setOnClickListener(new DispatchClickListener(fragment2, 13));
                fragment2.binding.bannerLayout.setOnClickListener(new com.google.android.material.snackbar.a_2(7, fragment2, s3));
                break;
            }
            case 0: {
                final HomeFragment homeFragment = (HomeFragment)fragment;
                final String s4 = (String)o;
                final String s5 = (String)o2;
                final String s6 = (String)o3;
                final int initial_PAGE = HomeFragment.INITIAL_PAGE;
                homeFragment.getClass();
                // The first string is both the visibility gate and the title. For example, ("", x,
                // y) hides the shortcut layout and leaves its old texts as they were.
                if (!TextUtils.isEmpty(s4)) {
                    homeFragment.shortcutLayout.setVisibility(0);
                    homeFragment.headerTitle.setText(s4);
                    homeFragment.headerSubtitle.setText(s5);
                }
                else {
                    homeFragment.shortcutLayout.setVisibility(8);
                }
                break;
            }
        }
        return null;
    }

    public FragmentDataCallback(final BaseFragment fragment, final int action) {
        this.action = action;
        this.fragment = fragment;
    }
}
