/*
 * Handles the result of a NetEase NIM login. Code 200 announces "nim_logined" on the EventBus. Any
 * other code removes the cached nim_accid and nim_token, so a later NimLoginListener call falls
 * back to fetchUserData.
 */
package app.chat;

import app.api.ApiClient;
import app.util.SpUtils;

import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.sollenix.salvia.MyApplication;

import app.event.EventBus;

import app.rx.IoScheduler;

import mainthread.MainThreadScheduler;

public final class NimLoginCallback extends RequestCallbackWrapper<LoginInfo> {
    public final MyApplication app;

    public NimLoginCallback(MyApplication app) {
        this.app = app;
    }

    @Override
    public void onResult(int code, LoginInfo result, Throwable exception) {
        LoginInfo info = (LoginInfo) result;
        if (code == 200) {
            EventBus.post("nim_logined", "nim_logined");

        } else {
            // 移除缓存数据
            SpUtils.getDefault().remove2("nim_accid");
            SpUtils.getDefault().remove2("nim_token");
        }

        // Code 302 also clears the cache above. isReportEnabled lets only the first 302 send
        // loginSuccess, because this class sets the flag but never clears it. The request runs on
        // the IO scheduler and its result is delivered on the main thread.
        if (code == 302) {
            if (!app.isReportEnabled) {
                app.isReportEnabled = true;
                new ApiClient(0).service.loginSuccess()
                        .subscribeOn(IoScheduler.io)
                        .observeOn(MainThreadScheduler.mainThread())
                        .subscribe(new LoginSuccessCallback(app));
            }

        }
    }
}
