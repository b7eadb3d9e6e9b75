/*
 * Receives the result of an API call through BaseObserver callbacks. When the JSON response
 * carries a non-empty "accid" string, that value becomes the application's token. The start and
 * failure callbacks do nothing.
 */
package app.chat;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.api.ApiException;
import app.api.BaseObserver;

import com.google.gson.JsonObject;
import com.sollenix.salvia.MyApplication;

public final class AccidUpdateListener extends BaseObserver {
    public final MyApplication app;

    public AccidUpdateListener(MyApplication app) {
        this.app = app;
    }

    @Override
    public void onSuccess(@NonNull Object obj) {
        JsonObject response = (JsonObject) obj;
        // An empty accid leaves the token already held by app unchanged.
        if (!TextUtils.isEmpty(response.get("accid").getAsString())) {
            String pendingMessage = response.get("accid").getAsString();
            app.token = pendingMessage;
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFailure(@NonNull ApiException e) {

    }
}
