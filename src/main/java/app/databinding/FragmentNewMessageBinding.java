/*
 * Holds typed references to the new message fragment views: ten are given to the constructor, and
 * searchText is found under rootView. Three separate RecyclerViews are held, so callers must pick
 * the field that matches the list they update.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sollenix.salvia.R;
import com.youth.banner.Banner;

/** Binding of the views the code reads in res/layout/fragment_new_message.xml. */
public final class FragmentNewMessageBinding {
    public final RelativeLayout rootView;
    public final Banner banner;
    public final RecyclerView messageList;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView contactList;
    public final RecyclerView recommendList;
    public final RelativeLayout recommendLayout;
    public final TextView emptyText;
    public final TextView followAllText;
    /**
     * Typed as plain View, so only View methods such as setVisibility work without a cast.
     */
    public final View lineView;
    public final TextView searchText;

    public FragmentNewMessageBinding(RelativeLayout rootView, Banner banner, RecyclerView messageList, SmartRefreshLayout refreshLayout, RecyclerView contactList, RecyclerView recommendList, RelativeLayout recommendLayout, TextView emptyText, TextView followAllText, View lineView) {
        this.rootView = rootView;
        this.banner = banner;
        this.messageList = messageList;
        this.refreshLayout = refreshLayout;
        this.contactList = contactList;
        this.recommendList = recommendList;
        this.recommendLayout = recommendLayout;
        this.emptyText = emptyText;
        this.followAllText = followAllText;
        this.lineView = lineView;
        // The only lookup done here. rootView must be non-null, and the field is null if no
        // search_text view exists under it.
        this.searchText = rootView.findViewById(R.id.search_text);
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}
