// Stand-in for FlutterBoost's route options (a Flutter host, not served; the app names it bridge.RouteOptions).
package bridge;

import java.util.Map;

public class RouteOptions {
    public final String pageName;
    public final Map<String, Object> arguments;
    /** set when the page is reopened by id; a new route has none */
    public String uniqueId;

    RouteOptions(Builder builder) {
        pageName = builder.pageName;
        arguments = builder.arguments;
    }

    public static class Builder {
        private String pageName;
        private Map<String, Object> arguments;

        public Builder pageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        public Builder arguments(Map<String, Object> arguments) {
            this.arguments = arguments;
            return this;
        }

        public RouteOptions build() {
            return new RouteOptions(this);
        }
    }
}
