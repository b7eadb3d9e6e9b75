/*
 * Handles the result of an RTM call request: success logs and runs the supplied action, while
 * failure logs the error code and passes it, with the stored manager and error action, to
 * RtmManager.reportFailure, which decides what the error action receives.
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

/**
 * 请求呼叫回调
 */
public final class CallRequestCallback implements ResultCallback<Void> {

    public final Function0<Unit>            onSuccessAction;
    public final RtmManager          manager;
    public final Function1<Integer, Unit>   onErrorAction;

    public CallRequestCallback(@NotNull Function0<Unit>            onSuccess,
                               @NotNull RtmManager          mgr,
                               @NotNull Function1<Integer, Unit> onError) {
        this.onSuccessAction = onSuccess;
        this.manager  = mgr;
        this.onErrorAction  = onError;
    }

    @Override
    public void onSuccess(@Nullable Void unused) {
        Log.d("MRTMManager", "请求呼叫成功");
        this.onSuccessAction.invoke();
    }

    @Override
    public void onFailure(@Nullable ErrorInfo errorInfo) {
        // A failure that arrives without ErrorInfo is ignored, so neither action runs and nothing
        // is logged.
        if (errorInfo != null) {
            Log.d("MRTMManager", "请求呼叫失败：" + errorInfo.getErrorCode());
            RtmManager.reportFailure(this.manager, errorInfo, this.onErrorAction);
        }
    }
}
