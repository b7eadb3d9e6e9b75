/*
 * Horizontal bar of tab views that swaps fragments in a container as tabs are selected. A click
 * reads the tab index from the clicked child's tag and calls setCurrentTab. That method, in one
 * transaction, hides or detaches the outgoing fragment and shows, attaches or adds the incoming
 * one under a tag of the form android:tab:containerId:index. fragmentManager, fragments and
 * containerId must be set before the first selection. A listener, if set, must be a MainActivity,
 * which receives the selected index and has its tab children marked selected.
 */
package com.sollenix.salvia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sollenix.salvia.ui.activity.MainActivity;
import com.sollenix.salvia.ui.fragment.HomeFragment;
import com.sollenix.salvia.ui.fragment.MineFragment;
import com.sollenix.salvia.ui.fragment.NewMessageFragment;
import com.sollenix.salvia.ui.fragment.QuestionFragment;

import java.util.HashSet;
import java.util.List;


public class MainTabHost extends LinearLayout implements View.OnClickListener {

    public FragmentManager fragmentManager;
    public List<Fragment> fragments;
    /**
     * Tags this host has added, checked so that a fragment is not added twice under the same tag.
     */
    public final HashSet<String> addedTags = new HashSet<>();
    public OnTabChangedListener listener;
    /**
     * -1 until the first selection, meaning there is no current fragment.
     */
    public int currentIndex = -1;
    public int containerId;

    public MainTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(HORIZONTAL);
    }

    @Override
    public final void onClick(View v) {
        // Each tab child must carry an Integer tag; a missing tag fails when it is unboxed.
        int tab = (int)v.getTag();
        if (this.listener != null) {
            ((MainActivity)this.listener).defaultTab = tab;
        }

        this.setCurrentTab(tab);
    }

    public void setCurrentTab(int tab) {
        // Selecting the tab already shown does nothing and commits no transaction.
        if (this.currentIndex != tab) {
            FragmentTransaction trans = this.fragmentManager.beginTransaction();
            Fragment currentFrag = currentIndex < 0 ? null : (Fragment)this.fragments.get(this.currentIndex);
            Fragment nextFrag = (Fragment)this.fragments.get(tab);
            String tag;
            if (currentFrag == null) {
                // Before the first selection currentIndex is -1, so this looks up the tag ending
                // in :-1 and removes any fragment found under it.
                tag = "android:tab:" + this.containerId + ":" + currentIndex;
                Fragment oldFrag = this.fragmentManager.findFragmentByTag(tag);
                if (oldFrag != null) {
                    trans.remove(oldFrag);
                    this.addedTags.remove(tag);
                }
            } else if (currentFrag != nextFrag && currentFrag.isAdded()) {
                // the main tabs are kept alive, any other fragment is released
                if (!(currentFrag instanceof HomeFragment) &&
                        !(currentFrag instanceof QuestionFragment) &&
                        !(currentFrag instanceof NewMessageFragment) &&
                        !(currentFrag instanceof MineFragment)) {
                    trans.detach(currentFrag);
                } else {
                    trans.hide(currentFrag);
                }
            }

            // A detached fragment is reattached and a hidden one is shown; only a fragment never
            // added gets a fresh add, after any stale fragment under its tag is removed.
            if (nextFrag.isDetached()) {
                trans.attach(nextFrag);
            } else if (nextFrag.isHidden()) {
                trans.show(nextFrag);
            } else if (!nextFrag.isAdded()) {
                tag = "android:tab:" + this.containerId + ":" + tab;
                Fragment oldFrag = this.fragmentManager.findFragmentByTag(tag);
                if (oldFrag != null) {
                    trans.remove(oldFrag);
                    this.addedTags.remove(tag);
                }

                if (!this.addedTags.contains(tag)) {
                    trans.add(this.containerId, nextFrag, tag);
                    this.addedTags.add(tag);
                }
            }

            // commit is asynchronous, so isAdded and isHidden may not yet reflect this transaction
            // if setCurrentTab is called again right away.
            trans.commit();
            this.currentIndex = tab;
            if (this.listener != null) {
                ((MainActivity)this.listener).defaultTab = this.currentIndex;

                // Marks only the child at currentIndex as selected, so child order must match
                // fragment order.
                for(int i = 0; i < ((MainActivity)this.listener).tabHost.getTabCount(); ++i) {
                    ((MainActivity)this.listener).tabHost.getChildAt(i).setSelected(i == this.currentIndex);
                }
            }

        }
    }

    public Fragment getCurrentFragment() {
        // Returns null before the first selection.
        return this.currentIndex < 0 ? null : (Fragment)this.fragments.get(this.currentIndex);
    }

    public int getCurrentTab() {
        return this.currentIndex;
    }

    public int getTabCount() {
        return this.getChildCount();
    }

    public OnTabChangedListener getOnTabChangedListener() {
        return this.listener;
    }

    public void setOnTabChangedListener(OnTabChangedListener changedListener) {
        this.listener = changedListener;
    }

    public interface OnTabChangedListener {
    }
}
