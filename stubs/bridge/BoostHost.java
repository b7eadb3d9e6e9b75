// Stand-in for FlutterBoost (a Flutter host, not served; the app names it bridge.BoostHost): set up with the app's
// route delegate, it caches the default engine, tracks the current activity and dispatches the events the Flutter
// side sends (sendEventToNative) to the native listeners. The pages opened are recorded in `pages`.
package bridge;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BoostHost {
    public static final String ENGINE_ID = "flutter_boost_default_engine";

    public static final class Holder {
        public static final BoostHost INSTANCE = new BoostHost();
    }

    public Activity currentActivity;
    public RouteDelegate delegate;
    public final List<String> pages = new ArrayList<>();
    private final Map<String, List<EventHandler>> listeners = new HashMap<>();

    public void setup(Application application, RouteDelegate delegate) {
        this.delegate = delegate;
        listeners.clear(); // a new application (each test's) registers its listeners afresh
        FlutterEngineCache.getInstance().put(ENGINE_ID, new FlutterEngine(application));
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity == activity) currentActivity = null;
            }
        });
    }

    public void addEventListener(String key, EventHandler handler) {
        listeners.computeIfAbsent(key, k -> new ArrayList<>()).add(handler);
    }

    /** An event from the Flutter side: each listener of the key gets the arguments. */
    public void sendEventToNative(String key, Map<String, Object> args) throws Exception {
        for (EventHandler handler : listeners.getOrDefault(key, new ArrayList<>())) handler.onEvent(args);
    }
}
