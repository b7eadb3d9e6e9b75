/*
 * Bridges a Flutter EventChannel to a plain EventSink that native code can call at any time. The
 * stream handler stores the Dart listener's sink on listen and clears it on cancel. Each
 * forwarding method reads that field once and drops the event when no listener is attached.
 */
package channel;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

public final class EventStreamSink implements EventChannel.EventSink {
  public EventChannel.EventSink sink;

  public EventStreamSink(BinaryMessenger messenger, String channelName) {
    EventChannel EventChannel = new EventChannel(messenger, channelName);
    EventChannel.setStreamHandler(new EventChannel.StreamHandler() {
      @Override
      public final void onListen(Object arguments, EventChannel.EventSink event) {
        EventStreamSink.this.sink = event;
      }

      @Override
      public final void onCancel(Object arguments) {
        EventStreamSink.this.sink = null;
      }
    });
  }

  @Override
  public final void error(
    String errorCode, String errorMessage, Object errorDetails) {
    // Reading the field once into a local means the null check and the call use the same sink,
    // even if onCancel clears the field in between.
    EventChannel.EventSink sink = this.sink;
    if (null != sink) sink.error(errorCode, errorMessage, errorDetails);
  }

  @Override
  public final void success(Object event) {
    EventChannel.EventSink sink = this.sink;
    if (null != sink) sink.success(event);
  }

  @Override
  public final void endOfStream() {
    EventChannel.EventSink sink = this.sink;
    if (null != sink) sink.endOfStream();
  }
}
