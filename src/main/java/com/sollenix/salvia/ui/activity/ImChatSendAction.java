/*
 * When its finish callback fires, sends the activity's sessionId to the server's bindAccid
 * endpoint inside an AccidBody. The request runs on the IO scheduler, and the result goes to an
 * ImSendObserver on the main thread.
 */
package com.sollenix.salvia.ui.activity;

import com.sollenix.salvia.entity.AccidBody;

import app.api.ApiClient;
import mainthread.MainThreadScheduler;
import app.rx.IoScheduler;
import app.util.FinishCallback;

/**
 * 完成回调：存在 accid 时向服务端发起绑定请求。
 */
public final class ImChatSendAction implements FinishCallback {

    public final NewImChatActivity activity;

    public ImChatSendAction(NewImChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        // A null sessionId means there is nothing to bind, so no request is made.
        if (activity.sessionId != null) {
            AccidBody body = new AccidBody(activity.sessionId);
            new ApiClient(0).service.bindAccid(body)
                    .subscribeOn(IoScheduler.io)
                    .observeOn(MainThreadScheduler.mainThread())
                    .subscribe(new ImSendObserver(activity));
        }
    }
}
