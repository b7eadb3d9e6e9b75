/*
 * Refreshes HomeFragment data from two triggers. A pull-to-refresh resets paging to the first
 * page, registers a FragmentDataCallback with BillingHelper and reloads the recommended chats. An
 * activity result, whatever its content, only reloads the balance through loadBalance2.
 */
package app.fragments.handlers;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.billing.BillingHelper;

import com.sollenix.salvia.ui.fragment.HomeFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;


public final class HomeRefreshListener implements OnRefreshListener, ActivityResultCallback<ActivityResult> {
    public final HomeFragment fragment;

    @Override
    public final void onActivityResult(ActivityResult result) {
        ActivityResult result2 = (ActivityResult) result;
        int i = HomeFragment.INITIAL_PAGE;
        this.fragment.loadBalance2();
    }

    public HomeRefreshListener(HomeFragment o) {
        this.fragment = o;
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        HomeFragment o = this.fragment;
        // firstLoad and pageIndex are reset before loading, so the reload starts again from page 0
        // instead of continuing the current paging.
        o.firstLoad = false;
        o.pageIndex = 0;
        BillingHelper billingHelper = BillingHelper.instanceHolder.getValue();
        billingHelper.register(new FragmentDataCallback(o, 0));
        o.loadRecommendChats();
    }
}
