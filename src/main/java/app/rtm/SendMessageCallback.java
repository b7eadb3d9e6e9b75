/*
 * Handles the result of sending an RTM message: success logs and runs the supplied action, while
 * failure logs the code, or -1 when ErrorInfo is null, and forwards nonzero codes to the error
 * action.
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

public final class SendMessageCallback implements ResultCallback<Void> {

    public final Function0<Unit>            onSuccessAction;
    public final Function1<Integer, Unit>   onErrorAction;

    public SendMessageCallback(@NotNull Function0<Unit>            onSuccess,
                               @NotNull Function1<Integer, Unit> onError) {
        this.onSuccessAction = onSuccess;
        this.onErrorAction  = onError;
    }

    @Override
    public void onSuccess(@Nullable Void o) {
        Log.d("MRTMManager", "发送消息成功！");
        this.onSuccessAction.invoke();
    }

    @Override
    public void onFailure(@Nullable ErrorInfo errorInfo) {
        Log.d("MRTMManager",
                "发送消息失败" + (errorInfo != null ? errorInfo.getErrorCode() : -1) + "！");
        // Code 0 and a null ErrorInfo stop here, so the error action never receives 0.
        if (errorInfo != null && errorInfo.getErrorCode() != 0) {
            this.onErrorAction.invoke(errorInfo.getErrorCode());
        }
    }
}
