/*
 * Lazily decodes the packet's "detail" entry and caches the result. When encodedData is set, the
 * bytes come straight from that flat map; otherwise they come from the first inner entry of
 * maps.get("detail"), whose key is a type signature. In both cases the shared reader is rewrapped
 * around the bytes with the packet's encoding, and any decoding failure is rethrown as
 * DecodeException.
 */
package crash.report;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DetailPacket extends PacketBase {

    /**
     * Null selects the nested maps layout in getDetail.
     */
    public HashMap<String, byte[]> encodedData = null;
    /**
     * Keyed by entry name; putDetail in the subclass removes "detail" so that a newly stored value
     * is decoded afresh.
     */
    public final HashMap<String, Object> decodedCache = new HashMap<>();
    public final ByteReader reader = new ByteReader();

    public final Object getDetail(DecodeSink sink) {

        HashMap<String, byte[]> encoded = this.encodedData;
        HashMap<String, Object> decoded = this.decodedCache;
        ByteReader reader = this.reader;

        if (encoded != null) {

            if (!encoded.containsKey("detail")) {

                return null;

            } else {

                if (decoded.containsKey("detail")) {

                    return decoded.get("detail");

                }

                byte[] detailBytes = this.encodedData.get("detail");

                try {

                    if (reader.buffer != null) {

                        ((Buffer) reader.buffer).clear();

                    }

                    reader.buffer = ByteBuffer.wrap(detailBytes);

                    reader.encoding = encoding;

                    Object detail = reader.read(0, sink, true);

                    // A null result is not cached here, so the next call decodes again.
                    if (detail != null) {

                        decoded.put("detail", detail);

                    }

                    return detail;

                } catch (Exception exception) {

                    throw new DecodeException(exception);

                }

            }

        } else {

            if (!this.maps.containsKey("detail")) {

                return null;

            } else {

                if (decoded.containsKey("detail")) {

                    return decoded.get("detail");

                }

                HashMap detailMap = this.maps.get("detail");

                // Stays empty when the inner map has no entries, so the read runs on zero bytes.
                byte[] detailData = new byte[0];

                Iterator entryIterator = detailMap.entrySet().iterator();

                Map.Entry<String, byte[]> entry;

                // Only the first entry (type signature -> bytes) is used.
                if (entryIterator.hasNext()) {

                    entry = (Map.Entry) entryIterator.next();

                    entry.getKey();

                    detailData = entry.getValue();

                }

                try {

                    if (reader.buffer != null) {

                        ((Buffer) reader.buffer).clear();

                    }

                    reader.buffer = ByteBuffer.wrap(detailData);

                    reader.encoding = encoding;

                    Object detail = reader.read(0, sink, true);

                    // Unlike the flat branch, null is cached too, and later calls return it
                    // through containsKey without decoding.
                    decoded.put("detail", detail);

                    return detail;

                } catch (Exception exception) {

                    throw new DecodeException(exception);

                }

            }
        }
    }
}
