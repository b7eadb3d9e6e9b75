/*
 * Extends Flutter's StandardMessageCodec with two message types, each written as a one-byte tag
 * followed by a one-element list holding its Boolean field. Reading reverses this, and every other
 * tag or value falls through to the standard codec.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/** Codec that adds [ToggleMessage] (type 129) and [IsEnabledMessage] (type 130), each sent as a one-element list. */
class ExtendedMessageCodec : StandardMessageCodec() {
    public override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        if (type == 129.toByte()) {
            // A non-list payload yields null, and an empty list throws IndexOutOfBoundsException.
            return (readValue(buffer) as? List<Any?>)?.let { ToggleMessage(it[0] as Boolean?) }
        }
        if (type == 130.toByte()) {
            return (readValue(buffer) as? List<Any?>)?.let { IsEnabledMessage(it[0] as Boolean?) }
        }
        return super.readValueOfType(type, buffer)
    }

    public override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        if (value is ToggleMessage) {
            stream.write(129)
            writeValue(stream, listOf(value.enable))
        } else if (value is IsEnabledMessage) {
            stream.write(130)
            writeValue(stream, listOf(value.enabled))
        } else {
            super.writeValue(stream, value)
        }
    }
}
