/*
 * Handles the result of leaving an RTM channel: success logs and runs the supplied action, while
 * failure logs the code and forwards it to the error action unless it is 0, 2 or 3.
 */
package app.rtm;

import android.util.Log;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LeaveChannelCallback implements ResultCallback<Void> {

    public final Function0<Unit>            onSuccessAction;
    public final Function1<Integer, Unit>   onErrorAction;

    public LeaveChannelCallback(@NotNull Function0<Unit>            onSuccess,
                                @NotNull Function1<Integer, Unit> onError) {
        this.onSuccessAction = onSuccess;
        this.onErrorAction  = onError;
    }

    @Override
    public void onSuccess(@Nullable Void o) {
        Log.d("MRTMManager", "离开频道成功！");
        this.onSuccessAction.invoke();
    }

    @Override
    public void onFailure(@Nullable ErrorInfo errorInfo) {
        // A missing ErrorInfo is logged as -1 and then triggers no action.
        Log.d("MRTMManager",
                "离开频道失败" + (errorInfo != null ? errorInfo.getErrorCode() : -1) + "！");
        if (errorInfo != null) {
            int code = errorInfo.getErrorCode();
            // Here code 3 is ignored rather than 6, so code 6 reaches onErrorAction.
            if (code != 0 && code != 2 && code != 3) {
                this.onErrorAction.invoke(errorInfo.getErrorCode());
            }
        }
    }
}
