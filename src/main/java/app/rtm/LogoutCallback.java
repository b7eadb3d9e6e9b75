/*
 * Logs logout results; a failure also rebuilds the call manager through the RtmManager holder,
 * while success only logs.
 */
package app.rtm;

import android.util.Log;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

import org.jetbrains.annotations.Nullable;

public final class LogoutCallback implements ResultCallback<Void> {

    @Override
    public void onSuccess(@Nullable Void o) {
        Log.d("MRTMLoginManager", "logout success！");
    }

    @Override
    public void onFailure(@Nullable ErrorInfo errorInfo) {
        Log.d("MRTMLoginManager", "logout onFailure！");
        RtmManager.holder.getInstance().initCallManager();
    }
}
