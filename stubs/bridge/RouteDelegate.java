// Stand-in for FlutterBoost's delegate (a Flutter host, not served; the app names it bridge.RouteDelegate):
// opens a Flutter route natively.
package bridge;

public interface RouteDelegate {
    void pushFlutterRoute(RouteOptions options);
}
