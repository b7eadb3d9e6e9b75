package com.sollenix.salvia.ui.activity;

import androidx.annotation.NonNull;

import app.api.ApiException;
import app.api.BaseObserver;
import app.api.parse.DiceTarotParser;
import com.google.gson.JsonArray;
import com.sollenix.salvia.api.resp.MessageBoxResp;
import com.sollenix.salvia.entity.MessageBox;

import java.util.Iterator;

import org.json.JSONException;

/**
 * Updates the tab badge with unread messages plus the unread count of thread 1000.
 */
public final class MessageBoxCallback extends BaseObserver {
    public final MainActivity activity;

    public MessageBoxCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(@NonNull Object obj) {
        MessageBoxResp messageBoxResp;
        MainActivity mainActivity = this.activity;
        // A finishing activity still gets its tabs set from the message count alone, with no
        // parsing.
        if (mainActivity.isFinishing()) {
            mainActivity.setupTabs(mainActivity.unreadMessageCount, true);
            return;
        }
        try {
            messageBoxResp = DiceTarotParser.parseMessageBoxes(((JsonArray) obj).toString());
        } catch (JSONException e) {
            // A parse failure is rethrown unchecked.
            throw new RuntimeException(e);
        }
        // If no box has thread id 1000, the loop ends without calling setupTabs.
        if (messageBoxResp.getMessages() != null) {
            Iterator<MessageBox> iterator = messageBoxResp.getMessages().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                MessageBox box = iterator.next();
                // Only the first thread 1000 box counts, e.g. 3 messages plus 2 unread shows 5.
                if (box.getThread_id() == 1000) {
                    mainActivity.unreadQuestionCount = box.getUnread_cnt();
                    mainActivity.setupTabs(mainActivity.unreadMessageCount + mainActivity.unreadQuestionCount, true);
                    return;
                }
            }
        } else {
            mainActivity.setupTabs(mainActivity.unreadMessageCount, true);
        }
    }

    @Override
    public final void onFailure(@NonNull ApiException apiException2) {
        // On failure the badge falls back to the message count alone.
        MainActivity mainActivity = this.activity;
        mainActivity.setupTabs(mainActivity.unreadMessageCount, true);
    }
}
