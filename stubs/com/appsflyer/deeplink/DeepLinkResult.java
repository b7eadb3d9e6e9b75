// Stand-in for AppsFlyer (ad attribution, plain): the outcome of a deep-link lookup.
package com.appsflyer.deeplink;

public class DeepLinkResult {
    public enum Status {
        FOUND, NOT_FOUND, ERROR
    }

    /**
     * Only the link value here; AppsFlyer's DeepLink also carries campaign and click data.
     */
    public static class DeepLink {
        private final String deepLinkValue;

        public DeepLink(String deepLinkValue) {
            this.deepLinkValue = deepLinkValue;
        }

        public String getDeepLinkValue() {
            return deepLinkValue;
        }
    }

    private final Status status;
    private final DeepLink deepLink;

    public DeepLinkResult(Status status, DeepLink deepLink) {
        this.status = status;
        this.deepLink = deepLink;
    }

    public Status getStatus() {
        return status;
    }

    public DeepLink getDeepLink() {
        return deepLink;
    }
}
