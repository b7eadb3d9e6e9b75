// Stand-in for AppsFlyer (ad attribution, plain): standard event names.
package com.appsflyer;

public final class AFInAppEventType {
    public static final String CONTENT_VIEW = "af_content_view";
}
