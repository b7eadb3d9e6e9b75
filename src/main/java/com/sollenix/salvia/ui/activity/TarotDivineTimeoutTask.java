/*
 * Timer task that, when it fires, only sets the activity's restartFlag to true; it runs on the
 * Timer's thread and touches no views.
 */
package com.sollenix.salvia.ui.activity;

import java.util.TimerTask;

public final class TarotDivineTimeoutTask extends TimerTask {

    public final TarotDivineGameActivity activity;

    public TarotDivineTimeoutTask(TarotDivineGameActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.restartFlag = true;
    }

}
