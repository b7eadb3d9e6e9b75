// Stand-in for AppsFlyer (ad attribution; needs its servers and a dev key): plain. Events are kept in `events`
// ({name, values}) instead of being sent; no attribution server: a deep link arrives only through deliverDeepLink.
package com.appsflyer;

import android.content.Context;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    public final List<Object[]> events = new ArrayList<>();
    private final String uid = System.currentTimeMillis() + "-" + UUID.randomUUID().getLeastSignificantBits();
    DeepLinkListener deepLinkListener;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        events.add(new Object[] {eventName, eventValues});
    }

    public String getAppsFlyerUID(Context context) {
        return uid;
    }

    public void subscribeForDeepLink(DeepLinkListener listener) {
        deepLinkListener = listener;
    }

    /** The attribution server's part: a deep link found for this install reaches the subscribed listener. */
    public void deliverDeepLink(String deepLinkValue) {
        deepLinkListener.onDeepLinking(new DeepLinkResult(DeepLinkResult.Status.FOUND, new DeepLinkResult.DeepLink(deepLinkValue)));
    }
}
