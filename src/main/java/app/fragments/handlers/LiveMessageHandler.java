/*
 * Function1 that forwards a LiveMsgEntity to the live channel's chat manager in one of two modes
 * chosen by switching. Both modes drop the message when the host activity is missing or finishing,
 * the chat manager is null, or the entity is null. Mode 0 only sends it. Any other value first
 * stamps the current user's avatar, and the nickname if the name is empty. It then sends the
 * entity and passes a DispatchRunnable carrying it to runOnMain.
 */
package app.fragments.handlers;

import android.app.Activity;
import android.text.TextUtils;

import com.sollenix.salvia.entity.LiveMsgEntity;
import com.sollenix.salvia.ui.fragment.LiveChannelFragment;

import kotlin.jvm.functions.Function1;

public final class LiveMessageHandler implements Function1 {
    public final int switching;
    public final LiveChannelFragment fragment;

    public LiveMessageHandler(LiveChannelFragment o, int switching) {
        this.switching = switching;
        this.fragment = o;
    }

    @Override
    public final Object invoke(Object entity) {
        int i = this.switching;
        LiveChannelFragment o = this.fragment;
        switch(i) {
            case 0: {
                LiveMsgEntity liveMsgEntity = (LiveMsgEntity) entity;
                Activity activity2 = o.hostActivity;
                if(activity2 == null || activity2.isFinishing() || o.chatManager == null || liveMsgEntity == null) {
                    return null;
                }
                o.chatManager.sendMessage(liveMsgEntity);
                return null;
            }
            default: {
                LiveMsgEntity liveMsgEntity1 = (LiveMsgEntity) entity;
                Activity activity = o.hostActivity;
                if(activity == null || activity.isFinishing() || o.chatManager == null || liveMsgEntity1 == null) {
                    return null;
                }
                liveMsgEntity1.setAvatar(o.currentUser.getAvatar());
                // The avatar is always overwritten, but an existing name is kept. Only a null or
                // empty name, as TextUtils.isEmpty judges it, is replaced by the nickname.
                if(TextUtils.isEmpty(liveMsgEntity1.getName())) {
                    liveMsgEntity1.setName(o.currentUser.getNickname());
                }
                o.chatManager.sendMessage(liveMsgEntity1);
                // The runnable is handed over only after sending, so it sees the avatar and name
                // set above.
                o.runOnMain(new app.dispatch2.DispatchRunnable(29, o, liveMsgEntity1));
                return null;
            }
        }
    }
}
