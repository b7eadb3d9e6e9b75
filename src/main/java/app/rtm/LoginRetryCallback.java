/*
 * Handles an RTM login result for LoginManager, sharing its retryCount with the owner. Success or
 * failure code 0 resets the count; codes 1, 2, 5, 6 and 102 reconnect, codes 3 and 101 first
 * rebuild the call manager and then reconnect, and a null ErrorInfo or any other code does
 * nothing.
 */
package app.rtm;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

import org.jetbrains.annotations.Nullable;

public final class LoginRetryCallback implements ResultCallback {
    public final LoginManager owner;

    public LoginRetryCallback(LoginManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(@Nullable Object o) {
        owner.retryCount = 0;
    }

    @Override
    public void onFailure(@Nullable ErrorInfo errorInfo) {
        Integer code = errorInfo != null ? errorInfo.getErrorCode() : null;
        if (code == null || code != 0) {
            if (code != null && code == 1
                    || code != null && code == 2
                    || code != null && code == 5
                    || code != null && code == 6
                    || code != null && code == 102) {
                // The limit check comes before the increment: from 0, two retries run (0 to 1, 1
                // to 2) and the third failure returns here.
                if (owner.retryCount > 1) return;
                owner.retryCount++;
                owner.reconnect();
            } else if (code != null && code == 3
                    || code != null && code == 101) {
                if (owner.retryCount > 1) return;
                owner.retryCount++;
                RtmManager.holder.getInstance().initCallManager();
                owner.reconnect();
            }
        } else {
            owner.retryCount = 0;
        }
    }
}
