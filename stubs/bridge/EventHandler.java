// Stand-in for FlutterBoost's event listener (a Flutter host, not served; the app names it bridge.EventHandler):
// an event the Flutter side sends to native code, with its arguments.
package bridge;

import java.text.ParseException;
import java.util.Map;

public interface EventHandler {
    void onEvent(Map args) throws ParseException;
}
