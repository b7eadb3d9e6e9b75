/*
 * Decides how to log in to NIM after an API call. On success it stores a non-empty "accid" from
 * the response in app.pendingMessage. It then logs in with the account and token cached in SpUtils
 * if both are non-empty, and otherwise fetches user data. On failure it makes the same choice from
 * the cached credentials without touching pendingMessage. NimLoginCallback removes those cached
 * keys after a failed login, which steers later calls to fetchUserData.
 */
package app.chat;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.api.ApiException;
import app.api.BaseObserver;
import app.util.SpUtils;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.sollenix.salvia.MyApplication;

public final class NimLoginListener extends BaseObserver {
    public final MyApplication app;

    public NimLoginListener(MyApplication app) {
        this.app = app;
    }

    @Override
    public void onSuccess(@NonNull Object obj) {
        JsonObject response = (JsonObject) obj;;
        if (!TextUtils.isEmpty(response.get("accid").getAsString())) {
            app.pendingMessage = response.get("accid").getAsString();
        }
        String accid = SpUtils.getDefault().getText("nim_accid");
        String token = SpUtils.getDefault().getText("nim_token");
        // 如果本地保存的账号密码不为空，先使用账号登录
        if (!TextUtils.isEmpty(accid) && !TextUtils.isEmpty(token)) {
            LoginInfo info = new LoginInfo(accid, token);
            Log.e("xwq","nim:!TextUtils.isEmpty(accid) && !TextUtils.isEmpty(token)");
            MyApplication.loginNim(app, info);
            // Returning here keeps fetchUserData from also running once the cached credentials
            // have been used.
            return;
        }
        MyApplication.fetchUserData(app);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFailure(@NonNull ApiException e) {
        String accid = SpUtils.getDefault().getText("nim_accid");
        String token = SpUtils.getDefault().getText("nim_token");
        Log.e("xwq","nim:onException");

        if (TextUtils.isEmpty(accid) || TextUtils.isEmpty(token)) {
            // 否则调用获取账号接口获取
            MyApplication.fetchUserData(app);
        } else {
            MyApplication.loginNim(app,new LoginInfo(accid, token));
        }
    }
}
