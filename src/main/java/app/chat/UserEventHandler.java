/*
 * Bridge event handler with two modes. Type 0 forwards the map's "id" to EventBus as "remove_user"
 * unless AppConfig.disabled is set. Any other type posts "askStoreEvaluation" when SessionCache
 * allows reviews to be shown.
 */
package app.chat;

import android.util.Log;

import app.util.SessionCache;

import bridge.EventHandler;

import config.AppConfig;

import app.event.EventBus;

import java.util.Map;

public final class UserEventHandler implements EventHandler {
    public final int type;
    public UserEventHandler(int type) {
        this.type = type;
    }
    @Override
    public void onEvent(Map m) {
        switch (type) {
            case 0:
                if(!AppConfig.disabled){
                    Log.i("Application", "id---->" + m.get("id"));
                    // The map's id must be a String or null, otherwise the cast throws
                    // ClassCastException.
                    EventBus.post("remove_user", (String) m.get("id"));
                }
                break;
            default:
                if (SessionCache.isShowReviews()) {
                    EventBus.post("askStoreEvaluation", "askStoreEvaluation");
                }
                break;
        }
    }
}
