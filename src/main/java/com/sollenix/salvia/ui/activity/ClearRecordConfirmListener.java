/*
 * Runs when the user confirms clearing records. It logs an analytics event and deletes local
 * conversations with the activity's other contacts if "message" is selected. It then asks the
 * server to clear every selected type, with ClearRecordCallback handling the reply. With nothing
 * selected, no request is sent and the activity only reloads its record counts.
 */
package com.sollenix.salvia.ui.activity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sollenix.salvia.entity.RecordBody;

import java.util.ArrayList;

import app.api.ApiClient;
import app.rx.IoScheduler;
import app.util.DoneCallback;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public final class ClearRecordConfirmListener implements DoneCallback {

    public final ClearRecordActivity activity;

    public ClearRecordConfirmListener(ClearRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        FirebaseAnalytics.getInstance(activity).logEvent("clear_confirm", null);
        if (activity.selectedTypes.contains("message")) {
            ClearRecordActivity.deleteConversations(activity.otherContacts);
        }
        if (activity.selectedTypes.size() > 0) {
            ArrayList<String> pendingTypes = activity.selectedTypes;
            ApiClient apiClient = new ApiClient(0);
            RecordBody body = new RecordBody(pendingTypes);
            // The request runs on the IO scheduler and its result is delivered on the main thread,
            // so ClearRecordCallback can update the activity's views.
            apiClient.service.clearRecord(body).subscribeOn(IoScheduler.io).observeOn
                    (AndroidSchedulers.mainThread()).subscribe(new ClearRecordCallback(activity));
        } else {
            activity.loadRecordCounts();
        }
    }

}
