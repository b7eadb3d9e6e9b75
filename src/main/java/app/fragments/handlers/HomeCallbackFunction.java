/*
 * A single Function1 whose behaviour is chosen by the type given at construction, with blockRef
 * holding the object each branch needs. Type 0 treats blockRef as a HomeFragment, ignores the
 * string argument and registers a FragmentDataCallback with the shared BillingHelper. Any other
 * type treats blockRef as a LiveChannelPermissionCallback and the argument as a list of picked
 * media. It resolves the first item's path, stores it on the LiveChannelFragment, may forward it
 * to the message listener, and starts an upload unless one is already in progress.
 */
package app.fragments.handlers;

import app.billing.BillingHelper;
import app.live.LiveMessageListener;
import app.media.MediaPickerHelper;
import app.util.UploadHelper;

import com.luck.picture.lib.entity.LocalMedia;
import com.sollenix.salvia.ui.fragment.HomeFragment;
import com.sollenix.salvia.ui.fragment.LiveChannelFragment;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class HomeCallbackFunction implements Function1 {
    public final int type;
    public final Object blockRef;

    @Override
    public final Object invoke(Object obj) {
        int type = this.type;
        Object obj1 = blockRef;
        // Any type other than 0 takes the media branch, and blockRef must then be a
        // LiveChannelPermissionCallback or the cast throws.
        switch(type) {
            case 0: {
                HomeFragment o = (HomeFragment)obj1;
                String s = (String)obj;
                int i = HomeFragment.INITIAL_PAGE;
                BillingHelper billingHelper = BillingHelper.instanceHolder.getValue();
                billingHelper.register(new FragmentDataCallback(o, 0));
                return null;
            }
            default: {
                LiveChannelPermissionCallback pickListener = (LiveChannelPermissionCallback)obj1;
                ArrayList list = (ArrayList)obj;
                MediaPickerHelper mediaPickerHelper = MediaPickerHelper.Companion.getInstance();
                // Only the first picked item is used, and an empty list throws here.
                LocalMedia localMedia = (LocalMedia)list.get(0);
                String path = mediaPickerHelper.resolvePath(localMedia);
                LiveChannelFragment liveChannelFragment = pickListener.fragment;
                liveChannelFragment.unusedText = path;
                String s1 = "file://" + liveChannelFragment.unusedText;
                if(s1.contains("liveBG/")) {
                    LiveMessageListener listener = liveChannelFragment.messageListener;
                    if(listener != null) {
                        listener.onImage(s1);
                    }
                }
                // While isSending is set, no second upload starts, but the path is still stored
                // and onImage may still have fired.
                if(liveChannelFragment.isSending) {
                    return null;
                }
                UploadHelper.uploadWithToken(liveChannelFragment.hostActivity, new LiveUploadCallback(liveChannelFragment), liveChannelFragment.unusedText, String.valueOf(s1.hashCode()));
                return null;
            }
        }
    }

    public HomeCallbackFunction(Object o, int i) {
        type = i;
        blockRef = o;
    }
}
