// Stand-in for the Flutter embedding (a host and renderer, not served): launch settings of a Flutter activity.
package io.flutter.embedding.android;

public final class FlutterActivityLaunchConfigs {
    public enum BackgroundMode {
        opaque, transparent
    }
}
