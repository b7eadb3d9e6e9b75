// Stand-in for AppsFlyer (ad attribution, plain): hears of a deferred deep link.
package com.appsflyer.deeplink;

public interface DeepLinkListener {
    void onDeepLinking(DeepLinkResult result);
}
