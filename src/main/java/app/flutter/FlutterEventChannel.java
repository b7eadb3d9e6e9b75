/*
 * Sends app events to the Dart side over a method channel on the engine cached as
 * flutter_boost_default_engine, shared through one holder-created instance. The channel is built
 * on the first sendEvent that finds that engine and is reused afterwards; until then events are
 * dropped.
 */
package app.flutter;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public final class FlutterEventChannel {
    public MethodChannel channel;

    public FlutterEventChannel() {
    }

    public final void sendEvent(Map params) {
        MethodChannel channel = this.channel;
        if (channel == null) {
            FlutterEngine engine = FlutterEngineCache.getInstance().get("flutter_boost_default_engine");
            if (engine != null) {
                this.channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "com.topapp.platform/event_channel");
            }
        }

        if (this.channel != null) {
            // The method name is AppEvent^ plus the key, so key "login" gives "AppEvent^login";
            // the map's value is the argument.
            String method = "AppEvent" + "^" + params.get("key");
            Object value = params.get("value");
            this.channel.invokeMethod(method, value);
        }

    }

    public static FlutterEventChannel getInstance() {
        return InstanceHolder.instance;
    }

    public static final class InstanceHolder {
        public static final FlutterEventChannel instance = new FlutterEventChannel();
    }
}
