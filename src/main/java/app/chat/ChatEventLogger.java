/*
 * Bridge event handler whose type picks the action. Types 0 to 3 cast target to FirebaseAnalytics
 * and log one fixed event. Any other type casts target to MyApplication and reports a wishlist
 * addition to both AppsFlyer and Firebase.
 */
package app.chat;

import bridge.EventHandler;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sollenix.salvia.MyApplication;

import java.util.Map;

public final class ChatEventLogger implements EventHandler {
    public final int type;
    public final Object target;

    public ChatEventLogger(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onEvent(Map m) {
        switch (type) {
            case 0:
                FirebaseAnalytics analytics = (FirebaseAnalytics) target;

                analytics.logEvent("question_tochat_show", null);
                break;
            case 1:
                FirebaseAnalytics analytics1 = (FirebaseAnalytics) target;

                analytics1.logEvent("call_del_click", null);
                break;
            case 2:
                FirebaseAnalytics analytics2 = (FirebaseAnalytics) target;

                analytics2.logEvent("personal_home_chat_click", null);
                break;
            case 3:
                FirebaseAnalytics analytics3 = (FirebaseAnalytics) target;

                analytics3.logEvent("calendar_success", null);
                break;
            default:
                // The two services receive differently named events for the same action, and
                // Firebase is reached through getInstance on the application rather than through
                // target.
                MyApplication application = (MyApplication) target;

                // 向af推送事件
                AppsFlyerLib.getInstance().logEvent(application, "af_add_to_wishlist", null);
                // 向Firebase推送事件
                FirebaseAnalytics.getInstance(application).logEvent("add_to_wishlist", null);
                break;
        }
    }
}
