/*
 * Continues an image send in a live channel once the file upload finishes. On success, if the host
 * activity is still alive, it sends three values to the filterMsg API: the uploaded file's url,
 * the channel from livePreEntity, and the kind "image". LiveFilterCallback2 handles the reply. On
 * failure a toast from a string resource is shown. The class also offers showError, which toasts
 * an ApiException's own message, and sendStatusMessage, which sends a typed status message for a
 * target user.
 */
package app.fragments.handlers;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.api.ApiClient;
import app.api.ApiException;
import app.live.ViewerListener;
import app.callback.ResultCallback2;
import app.util.LiveRoomManager;

import com.sollenix.salvia.api.resp.BirthdayResp;
import com.sollenix.salvia.api.resp.QiniuUploadResp;
import com.sollenix.salvia.entity.FilterMsgBody;
import com.sollenix.salvia.entity.LiveMsgEntity;
import com.sollenix.salvia.ui.fragment.LiveChannelFragment;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public final class LiveUploadCallback implements ViewerListener, ResultCallback2 {
    public final LiveChannelFragment fragment;

    public void showError(@NonNull ApiException apiException) {
        String s = apiException.getMessage();
        LiveRoomManager.showToast(s);
    }

    @Override
    public void onStart() {
    }

    public void sendStatusMessage(int targetUid, int type, boolean state) {
        LiveMsgEntity liveMsgEntity = new LiveMsgEntity();
        liveMsgEntity.setTargetUid(targetUid);
        // Type 1 maps state true to 11 and false to 13, and type 2 maps to 12 regardless of state.
        // Any other type sends the entity with no type set. For example, (42, 1, false) sends type
        // 13 targeting uid 42.
        if(type == 1) {
            if(state) {
                liveMsgEntity.setType(11);
            }
            else {
                liveMsgEntity.setType(13);
            }
        }
        else if(type == 2) {
            liveMsgEntity.setType(12);
        }
        this.fragment.chatManager.sendMessage(liveMsgEntity);
    }

    public LiveUploadCallback(LiveChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object resp) {
        QiniuUploadResp qiniuUploadResp = (QiniuUploadResp)resp;
        LiveChannelFragment liveChannelFragment = this.fragment;
        Activity activity = liveChannelFragment.hostActivity;
        if(activity == null || activity.isFinishing()) {
            return;
        }
        // subscribeOn runs the request on the io scheduler, and observeOn delivers the result on
        // the Android main thread, where LiveFilterCallback2 runs.
        new ApiClient(0).service.filterMsg(new FilterMsgBody(qiniuUploadResp.getUrl(), liveChannelFragment.livePreEntity.getChannel(), "image")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LiveFilterCallback2(liveChannelFragment));
    }

    @Override
    public void onFailure(ApiException e) {
        LiveChannelFragment channelFragment = this.fragment;
        // Without an attached activity no toast is shown. This toast uses a string resource, while
        // showError shows the server's message.
        Activity activity = channelFragment.hostActivity;
        if(activity == null) {
            return;
        }
        String s = activity.getString(2131952001);
        LiveRoomManager.showToast(s);
    }
}
