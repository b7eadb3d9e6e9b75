/*
 * Handles the result of joining an RTM channel: success logs and runs the supplied action, while
 * failure logs the code and forwards it to the error action unless it is one of the codes treated
 * as harmless.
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

public final class JoinChannelCallback implements ResultCallback<Void> {

    public final Function0<Unit>            onSuccessAction;
    public final Function1<Integer, Unit>   onErrorAction;

    public JoinChannelCallback(@NotNull Function0<Unit>            onSuccess,
                               @NotNull Function1<? super Integer, Unit> onError) {
        this.onSuccessAction = onSuccess;
        // The unchecked cast only narrows the wildcard generic type to the field's type.
        this.onErrorAction  = (Function1<Integer, Unit>) onError;
    }

    @Override
    public void onSuccess(@Nullable Void o) {
        Log.d("MRTMManager", "加入频道成功！");
        this.onSuccessAction.invoke();
    }

    @Override
    public void onFailure(@Nullable ErrorInfo errorInfo) {
        // A missing ErrorInfo is logged as -1 and then triggers no action.
        Log.d("MRTMManager",
                "加入频道失败:" + (errorInfo != null ? errorInfo.getErrorCode() : -1) + "!");
        if (errorInfo != null) {
            int code = errorInfo.getErrorCode();
            // Codes 0, 2 and 6 only log; any other code, such as 5, reaches onErrorAction.
            if (code != 0 && code != 2 && code != 6) {
                this.onErrorAction.invoke(errorInfo.getErrorCode());
            }
        }
    }
}
