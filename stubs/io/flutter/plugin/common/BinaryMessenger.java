// Stand-in for the Flutter embedding (a host and renderer, not served): with no Dart side to hear them, the
// messages sent on a messenger are recorded in order: {channel, method, arguments}.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.List;

public class BinaryMessenger {
    public final List<Object[]> sent = new ArrayList<>();
}
