package com.sollenix.salvia.ui.activity;

import android.os.Vibrator;

import app.db.DbSession;
import app.db.operation.DbOperation;
import app.db.operation.ResultOperation;
import app.fragments.handlers.LiveEventRunnable;
import app.rtm.InvitationInfo;
import app.rtm.RtmManager;
import com.sollenix.salvia.ui.fragment.LiveChannelFragment;

import java.util.HashMap;

/**
 * Dispatches on kind: 0 handles a refused invitation for a VoiceActivity callback, 1 posts a live
 * event with a Vibrator, any other kind runs a DbOperation on a DbSession. target and argument
 * must have the types that kind casts them to.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public TaskRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        boolean leavingTransaction;
        int kind = this.kind;
        Object argument = this.argument;
        Object target = this.target;
        switch (kind) {
            case 0:
                VoiceActivity.InvitationCallback callback = (VoiceActivity.InvitationCallback) target;
                InvitationInfo invitationInfo = (InvitationInfo) argument;
                // A null invitation ends the run with no effect.
                if (invitationInfo == null) {
                    callback.getClass();
                    return;
                }
                VoiceActivity voiceActivity = callback.activity;
                // A finishing activity or a null engine stops here, so leaveCall never receives a
                // null engine.
                if (voiceActivity.isFinishing() || voiceActivity.rtcEngine == null) {
                    return;
                }
                voiceActivity.showToast(voiceActivity.getResources().getString(2131952251));
                RtmManager.getInstance().leaveCall(voiceActivity.rtcEngine, new NoOpFunction0(1), new IntegerFunction1(1));
                voiceActivity.endCall(2, "onLocalInvitationRefused");
                return;
            case 1:
                LiveChannelFragment liveChannelFragment = (LiveChannelFragment) target;
                Vibrator vibrator = (Vibrator) argument;
                // The event runs on the activity's UI thread, whatever thread runs this.
                liveChannelFragment.activity.runOnUiThread(new LiveEventRunnable(0, liveChannelFragment, vibrator));
                return;
            default:
                DbSession session = (DbSession) target;
                DbOperation operation = (DbOperation) argument;
                session.getClass();
                Object inTransaction = operation.getArgument("inTransaction");
                boolean enteringTransaction = false;
                Boolean inTransactionChange;
                if (inTransaction instanceof Boolean) {
                    inTransactionChange = (Boolean) inTransaction;
                } else {
                    inTransactionChange = null;
                }
                boolean equals = Boolean.TRUE.equals(inTransactionChange);
                // A new transaction opens only when inTransaction is Boolean true,
                // hasTransactionId() is true and no "transactionId" argument was passed.
                if (equals && operation.hasTransactionId() && (Integer) operation.getArgument("transactionId") == null) {
                    enteringTransaction = true;
                }
                if (enteringTransaction) {
                    // Ids come from the session counter: a counter of 4 yields id 5 and leaves the
                    // counter at 5.
                    int nextId = session.transactionCounter + 1;
                    session.transactionCounter = nextId;
                    session.currentTransactionId = Integer.valueOf(nextId);
                }
                // On failure a just-opened id is cleared, but the counter keeps its increment, so
                // ids are never reused.
                if (!session.executeOperation(operation)) {
                    if (enteringTransaction) {
                        session.currentTransactionId = null;
                        return;
                    }
                    return;
                } else if (enteringTransaction) {
                    // The caller gets the new id back as {"transactionId": id}.
                    HashMap hashMap = new HashMap();
                    hashMap.put("transactionId", session.currentTransactionId);
                    ResultOperation resultOperation = (ResultOperation) operation;
                    resultOperation.success(hashMap);
                    return;
                } else {
                    Boolean falseValue = false;
                    // Only an explicit false closes the current transaction; null or a non-Boolean
                    // value leaves it open.
                    if (falseValue.equals(inTransactionChange)) {
                        leavingTransaction = true;
                    } else {
                        leavingTransaction = false;
                    }
                    if (leavingTransaction) {
                        session.currentTransactionId = null;
                    }
                    ((ResultOperation) operation).success(null);
                    return;
                }
        }
    }
}
