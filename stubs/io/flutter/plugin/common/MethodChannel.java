// Stand-in for the Flutter embedding (a host and renderer, not served): a method channel to Dart; calls are
// recorded on the messenger (BinaryMessenger.sent).
package io.flutter.plugin.common;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments) {
        messenger.sent.add(new Object[] {name, method, arguments});
    }

    /** The answer to a call from the Dart side. */
    public interface Result {
        void success(Object result);
    }
}
