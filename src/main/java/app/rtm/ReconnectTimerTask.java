/*
 * Timer task that flags its LoginManager as timed out, then logs out through the shared
 * RtmManager.
 */
package app.rtm;

import java.util.TimerTask;

public final class ReconnectTimerTask extends TimerTask {
    public final LoginManager owner;

    public ReconnectTimerTask(LoginManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.timedOut = true;
        RtmManager.holder.getInstance().logout();
    }
}
