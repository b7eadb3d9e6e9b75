/*
 * Receives the result of a local database query for a saved nickname. When the first record has a
 * nonempty nickname, it posts a runnable that applies it to the live channel fragment on the UI
 * thread. A separate helper shows or hides the unread-count badge on the fragment's bottom action
 * text.
 */
package app.fragments.handlers;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.sollenix.salvia.R;
import com.sollenix.salvia.entity.MarkNickName;
import com.sollenix.salvia.ui.fragment.LiveChannelFragment;

import java.util.List;

import org.litepal.crud.callback.FindMultiCallback;

// 本地昵称查询回调
public final class NickNameQueryCallback implements FindMultiCallback {
    public final LiveChannelFragment fragment;

    public NickNameQueryCallback(LiveChannelFragment liveChannelFragment) {
        super();
        this.fragment = liveChannelFragment;
    }

    /**
     * Zero hides the badge. Any other count is shown with a dot prefix and capped above 99; for
     * example, 5 gives "● 5" and 150 gives "● 99+".
     */
    public final void showUnreadBadge(int i) {
        LiveChannelFragment liveChannelFragment = this.fragment;
        if (i == 0) {
            liveChannelFragment.tvBottomAction.setVisibility(View.GONE);
            return;
        }
        liveChannelFragment.tvBottomAction.setVisibility(View.VISIBLE);
        liveChannelFragment.tvBottomAction.setText(String.format(liveChannelFragment.hostActivity.getString(R.string.str_unread),
            "● " + (i > 99 ? "99+" : Integer.valueOf(i))));
    }

    @Override
    public final void onFinish(List list) {
        LiveChannelFragment liveChannelFragment = this.fragment;
        Activity activity = liveChannelFragment.hostActivity;
        // Results that arrive after the activity is gone, and null or empty lists, are ignored;
        // only the first record is read.
        if (activity == null || activity.isFinishing() || list == null || list.isEmpty()) {
            return;
        }
        MarkNickName markNickName = (MarkNickName) list.get(0);
        if (TextUtils.isEmpty(markNickName.getNickname())) {
            return;
        }
        // The view update is posted through runOnUiThread, because Android views may only be
        // changed on the main thread.
        liveChannelFragment.hostActivity.runOnUiThread(new LiveEventRunnable(1, liveChannelFragment, markNickName));
    }
}
