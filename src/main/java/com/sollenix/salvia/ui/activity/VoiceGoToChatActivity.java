/*
 * Shows a confirmation dialog and looks up the peer's chat account id in the background. initView
 * reads the uid extra and builds the dialog. initData uses that uid to request the accid and
 * stores it in a field, so it relies on initView having run first. The dialog's buttons and its
 * dismissal go to separate dispatcher objects rather than being handled here.
 */
package com.sollenix.salvia.ui.activity;

import androidx.annotation.NonNull;

import app.api.ApiClient;
import app.api.ApiException;
import app.api.BaseObserver;
import unnamed.DelegatingHandler;
import dialog.MessageDialog;
import app.dispatch3.ActionDispatcher;
import app.rx.IoScheduler;
import com.google.gson.JsonObject;
import com.sollenix.salvia.R;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class VoiceGoToChatActivity extends BaseActivity {

    public String uid;
    public static final int ZERO = 0;
    public String accid;

    @Override
    public void initData() {
        ApiClient apiClient = new ApiClient(0);
        // The lookup runs on the IO scheduler and its result is handled on the main thread.
        apiClient.service.getAccid(uid).subscribeOn(IoScheduler.io).observeOn
                (AndroidSchedulers.mainThread()).subscribe(new BaseObserver() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(@NonNull Object o) {
                JsonObject data = (JsonObject) o;
                // accid stays null if the request fails or has not returned yet, or if the reply
                // arrives after the activity starts finishing.
                if (!VoiceGoToChatActivity.this.isFinishing()) {
                    accid = data.get("accid").getAsString();
                }
            }

            @Override
            public void onFailure(@NonNull ApiException e) {
            }
        });
    }

    @Override
    public void initView() {
        uid = getIntent().getStringExtra("uid");
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.title = "";
        builder.setContent(getResources().getString(R.string.content_talk_out));
        String cancelText = getResources().getString(R.string.cancel);
        // Cancel is routed through a handler bound to the builder, while confirm is routed through
        // one bound to this activity.
        DelegatingHandler cancelListener = new DelegatingHandler(builder, 14);
        builder.negativeText = cancelText;
        builder.negativeListener = cancelListener;
        String confirmText = getResources().getString(R.string.confirm_exit);
        ActionDispatcher confirmListener = new ActionDispatcher(this, 19);
        builder.positiveText = confirmText;
        builder.positiveListener = confirmListener;
        // Dismissing the dialog goes to DismissListener with this activity and mode 0.
        builder.dismissListener = new DismissListener(VoiceGoToChatActivity.this, 0);
        builder.create().show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_voice_go_to_chat;
    }

    @Override
    public void initListener() {
    }

}
