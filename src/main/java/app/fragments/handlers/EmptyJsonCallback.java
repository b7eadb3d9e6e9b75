/*
 * The success, failure and start hooks all do nothing, so any reply to a request subscribed with
 * this observer is discarded.
 */
package app.fragments.handlers;

import androidx.annotation.NonNull;

import app.api.ApiException;
import app.api.BaseObserver;

import com.google.gson.JsonObject;

public final class EmptyJsonCallback extends BaseObserver {
    @Override
    public final void onSuccess(@NonNull Object obj) {
        JsonObject jsonObject = (JsonObject) obj;
    }

    @Override
    public final void onFailure(@NonNull ApiException apiException2) {
    }

    @Override
    public final void onStart() {
    }
}
