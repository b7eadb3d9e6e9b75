/*
 * A Kotlin one-argument callback whose behaviour is picked by the type given at construction. Type
 * 0 ignores its String argument, records disconnect reason 5 and leaves the live room. Any other
 * type passes its Integer argument to the fragment's main thread, wrapped in a dispatch runnable
 * with selector 22. Both branches return null.
 */
package app.fragments.handlers;

import androidx.annotation.Nullable;

import com.sollenix.salvia.ui.fragment.LiveChannelFragment;

import app.dispatch4.DispatchRunnable;
import kotlin.jvm.functions.Function1;

public final class LiveCallbackFunction implements Function1 {
    public final int type;
    public final LiveChannelFragment fragment;

    public LiveCallbackFunction(LiveChannelFragment liveChannelFragment, int i) {
        this.type = i;
        this.fragment = liveChannelFragment;
    }

    @Override
    @Nullable
    public final Object invoke(@Nullable Object obj) {
        int type = this.type;
        LiveChannelFragment liveChannelFragment = this.fragment;
        switch (type) {
            case 0:
                String str = (String) obj;
                // The reason is stored before exitLive is called, so it already holds 5 while the
                // exit runs.
                liveChannelFragment.unconnectedReason = 5;
                liveChannelFragment.exitLive("");
                return null;
            default:
                Integer num = (Integer) obj;
                liveChannelFragment.getClass();
                liveChannelFragment.runOnMain(new DispatchRunnable(22, liveChannelFragment, num));
                return null;
        }
    }
}
