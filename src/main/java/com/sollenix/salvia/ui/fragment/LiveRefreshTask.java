/*
 * Timer task that logs under the fragment's logTag, then passes runOnMain a nested task whose run
 * calls resetToIdle on the same fragment.
 */
package com.sollenix.salvia.ui.fragment;

import com.qiniu.android.utils.LogUtil;

import java.util.TimerTask;

public final class LiveRefreshTask extends TimerTask {
    public final LiveChannelFragment fragment;

    @Override
    public final void run() {
        LiveChannelFragment liveFragment = LiveRefreshTask.this.fragment;
        LogUtil.e(liveFragment.logTag, "run: ");
        // The nested TimerTask is used here only as a Runnable, since TimerTask implements
        // Runnable.
        this.fragment.runOnMain(new TimerTask() {
            @Override
            public final void run() {
                LiveChannelFragment liveFragment = LiveRefreshTask.this.fragment;
                liveFragment.resetToIdle();
            }
        });
    }

    public LiveRefreshTask(LiveChannelFragment liveChannelFragment) {
        fragment = liveChannelFragment;
    }

}
