/*
 * Bridge event handler that logs one fixed Firebase Analytics event, chosen by the type given at
 * construction. The incoming map is ignored and no event parameters are sent.
 */
package app.chat;

import bridge.EventHandler;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

public final class AskEventLogger implements EventHandler {
    public final int type;
    public final FirebaseAnalytics analytics;

    public AskEventLogger(FirebaseAnalytics analytics, int type) {
        this.type = type;
        this.analytics = analytics;
    }

    @Override
    public final void onEvent(Map m) {
        // Types 0, 1 and 2 each select their own event name; any other value, negatives included,
        // logs calendar_open_click.
        switch (type) {
            case 0:
                analytics.logEvent("ask_tovivo_click", null);
                break;
            case 1:
                analytics.logEvent("personal_home_recharge_show", null);
                break;
            case 2:
                analytics.logEvent("ask_del_click", null);
                break;
            default:
                analytics.logEvent("calendar_open_click", null);
                break;
        }
    }
}
