/*
 * Builds and parses length-prefixed request packets whose body holds a map of named, serialized
 * values. putDetail serializes a value with ByteWriter, passes it through Compressor.compress and
 * stores it under "detail", either in the flat encodedData map or in the nested maps under a type
 * signature derived from the value's shape. encode picks the nested maps when header.version is 2
 * and encodedData otherwise, compresses that map into header.encodedBody, writes and compresses
 * the header, and prefixes the result with its total length. decode reads the header and fills
 * encodedData for version 3, or maps for any other version.
 */
package crash.report;

import java.lang.reflect.Array;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class JceRequestPacket extends DetailPacket {

    public final JceHeader header = new JceHeader();

    public JceRequestPacket() {

        // Version 2 selects the nested maps in encode and requires non-empty servant and function
        // names there.
        this.header.version = 2;

    }

    public final void putDetail(Object detailObject) {

        Object detailObj = detailObject;
        ByteWriter writer;

        if (this.encodedData == null) {

            // Sets are rejected before anything is written.
            if (detailObject instanceof Set) {

                throw new IllegalArgumentException("can not support Set");

            } else {

                writer = new ByteWriter();

                writer.encoding = this.encoding;

                writer.write(0, detailObject);

                byte[] traceBytes = Compressor.compress(writer.data);

                HashMap<String, byte[]> traceDataMap = new HashMap<>(1);
                ArrayList typeList = new ArrayList(1);

                // Walk into the first element of nested containers to collect the value's type names.
                while (true) {

                    // Each pass appends one name and, for a non-empty List, Map or array,
                    // continues with its first element; a Map also adds its first key's class.
                    // Example: a Map of "k" to 1 gives java.util.Map, java.lang.String,
                    // java.lang.Integer.
                    if (!detailObj.getClass().isArray()) {

                        if (detailObj instanceof Array) {

                            throw new IllegalArgumentException("can not support Array, please use List");

                        }

                        if (detailObj instanceof List) {

                            typeList.add("java.util.List");

                            List detailList = (List)detailObj;

                            // An empty list ends the walk with "?" as its element type, giving
                            // list<?>.
                            if (detailList.size() > 0) {

                                detailObj = detailList.get(0);

                                continue;

                            }

                            typeList.add("?");

                        } else if (detailObj instanceof Map) {

                            typeList.add("java.util.Map");

                            Map detailMap = (Map)detailObj;

                            if (detailMap.size() > 0) {

                                Object key = detailMap.keySet().iterator().next();

                                detailObj = detailMap.get(key);

                                typeList.add(key.getClass().getName());

                                continue;
                            }

                            // An empty map adds "?" for both key and value, giving map<?,?>.
                            typeList.add("?");
                            typeList.add("?");
                        } else {

                            typeList.add(detailObj.getClass().getName());

                        }

                    } else {

                        // Only byte arrays pass; a non-empty one is treated as a list of its first
                        // element, so {1} becomes list<char>, while an empty one becomes Array<?>.
                        if (!detailObj.getClass().getComponentType().toString().equals("byte")) {

                            throw new IllegalArgumentException("only byte[] is supported");

                        }

                        if (Array.getLength(detailObj) <= 0) {

                            typeList.add("Array");

                            typeList.add("?");

                        } else {

                            typeList.add("java.util.List");

                            detailObj = Array.get(detailObj, 0);

                            continue;

                        }
                    }

                    StringBuffer sigBuffer = new StringBuffer();

                    // Maps each Java class name to its signature token; unknown classes keep their
                    // full name, and Character throws.
                    for (int i = 0; i < typeList.size(); ++i) {

                        String className = (String)typeList.get(i);
                        String signatureChar = null;

                        if (className.equals("java.lang.Integer") || className.equals("int")) {

                            signatureChar = "int32";

                        } else if (className.equals("java.lang.Boolean") || className.equals("boolean")) {

                            signatureChar = "bool";

                        } else if (className.equals("java.lang.Byte") || className.equals("byte")) {

                            signatureChar = "char";

                        } else if (className.equals("java.lang.Double") || className.equals("double")) {

                            signatureChar = "double";

                        } else if (className.equals("java.lang.Float") || className.equals("float")) {

                            signatureChar = "float";

                        } else if (className.equals("java.lang.Long") || className.equals("long")) {

                            signatureChar = "int64";

                        } else if (className.equals("java.lang.Short") || className.equals("short")) {

                            signatureChar = "short";

                        } else if (className.equals("java.lang.Character")) {

                            throw new IllegalArgumentException("can not support java.lang.Character");

                        } else if (className.equals("java.lang.String")) {

                            signatureChar = "string";

                        } else if (className.equals("java.util.List")) {

                            signatureChar = "list";

                        } else if (className.equals("java.util.Map")) {

                            signatureChar = "map";

                        } else {

                            signatureChar = className;

                        }

                        typeList.set(i, signatureChar);

                    }

                    // Combine the type names into a signature such as list<string>.
                    Collections.reverse(typeList);

                    String s;

                    // After the first reverse the innermost type comes first, so each container
                    // wraps the token just before it in "<" and closes with ">" appended to
                    // element 0. Index i - 1 always exists because every container name is
                    // followed by at least one more name before reversal. Example for the map
                    // above: int32, string, map becomes int32>, <string,, map and reverses to
                    // map<string,int32>.
                    for (int i = 0; i < typeList.size(); ++i) {

                        s = (String)typeList.get(i);

                        if (s.equals("list")) {

                            typeList.set(i - 1, "<" + (String)typeList.get(i - 1));

                            typeList.set(0, (String)typeList.get(0) + ">");

                        } else if (s.equals("map")) {

                            typeList.set(i - 1, "<" + (String)typeList.get(i - 1) + ",");

                            typeList.set(0, (String)typeList.get(0) + ">");

                        } else if (s.equals("Array")) {

                            typeList.set(i - 1, "<" + (String)typeList.get(i - 1));

                            typeList.set(0, (String)typeList.get(0) + ">");

                        }

                    }

                    Collections.reverse(typeList);

                    Iterator typeListIterator = typeList.iterator();

                    while (typeListIterator.hasNext()) {

                        s = (String)typeListIterator.next();

                        sigBuffer.append(s);

                    }

                    traceDataMap.put(sigBuffer.toString(), traceBytes);

                    // Drops the cached decode so getDetail reads the new value.
                    this.decodedCache.remove("detail");

                    // The single-entry map matches getDetail, which reads only the first inner
                    // entry.
                    this.maps.put("detail", traceDataMap);

                    return;

                }
            }

        } else if (detailObject instanceof Set) {

            throw new IllegalArgumentException("can not support Set");

        } else {

            writer = new ByteWriter();

            writer.encoding = this.encoding;

            writer.write(0, detailObject);

            byte[] encodedTraceBytes = Compressor.compress(writer.data);

            this.decodedCache.remove("detail");

            // In the flat layout the compressed bytes go under "detail" with no type signature.
            this.encodedData.put("detail", encodedTraceBytes);

        }
    }

    public final void decode(byte[] dataBytes) {

        JceHeader header = this.header;

        // Shorter input cannot hold the 4-byte size head and is rejected before any read.
        if (dataBytes.length < 4) {

            throw new IllegalArgumentException("decode package must include size head");

        } else {

            try {

                ByteReader headerReader = new ByteReader(dataBytes, 4);

                headerReader.encoding = this.encoding;

                header.read(headerReader);

                // Version 3 bodies are read as a flat name-to-bytes map; any other version as name
                // to signature to bytes.
                if (header.version == 3) {

                    ByteReader bodyReader = new ByteReader(header.encodedBody);

                    bodyReader.encoding = this.encoding;

                    // The sample map handed to readMap is built once on first use and shared by
                    // every instance.
                    if (JceRequestPacket.defaultEncoded == null) {

                        JceRequestPacket.defaultEncoded = new HashMap<>();

                        JceRequestPacket.defaultEncoded.put("", new byte[0]);

                    }

                    this.encodedData = bodyReader.readMap(JceRequestPacket.defaultEncoded, 0, false);

                } else {

                    ByteReader bodyReader = new ByteReader(header.encodedBody);

                    bodyReader.encoding = this.encoding;

                    // Built once and shared, like defaultEncoded above.
                    if (JceRequestPacket.defaultNested == null) {

                        JceRequestPacket.defaultNested = new HashMap<>();

                        HashMap<String, byte[]> tempMap = new HashMap<>();

                        tempMap.put("", new byte[0]);

                        JceRequestPacket.defaultNested.put("", tempMap);

                    }

                    this.maps = bodyReader.readMap(JceRequestPacket.defaultNested, 0, false);

                    new HashMap<>();

                }

            } catch (Exception exception) {

                // Any read failure surfaces as a RuntimeException wrapping the cause.
                throw new RuntimeException(exception);

            }
        }
    }

    public final byte[] encode() {

        JceHeader header = this.header;

        // Version 2 needs both names non-empty; other versions only turn null names into empty
        // strings before writing.
        if (header.version == 2) {

            if (header.servantName.equals("")) {

                throw new IllegalArgumentException("servantName can not is null");

            }

            if (header.funcName.equals("")) {

                throw new IllegalArgumentException("funcName can not is null");

            }

        } else {

            if (header.servantName == null) {

                header.servantName = "";

            }

            if (header.funcName == null) {

                header.funcName = "";

            }
        }

        ByteWriter headerWriter = new ByteWriter(0);

        headerWriter.encoding = this.encoding;

        if (header.version == 2) {

            headerWriter.writeMap(this.maps, 0);

        } else {

            headerWriter.writeMap(this.encodedData, 0);

        }

        // The serialized map, after compress, becomes the header's body, so the header must be
        // written after this step.
        byte[] headerBytes = Compressor.compress(headerWriter.data);

        header.encodedBody = headerBytes;

        ByteWriter bodyWriter = new ByteWriter(0);

        bodyWriter.encoding = this.encoding;

        header.write(bodyWriter);

        byte[] bodyBytes = Compressor.compress(bodyWriter.data);

        // The packet is prefixed with its total length, including the 4-byte size field.
        int totalSize = bodyBytes.length + 4;

        // Example: a 100-byte compressed header gives totalSize 104, written as a big-endian int
        // before the 100 bytes.
        ByteBuffer outputBuffer = ByteBuffer.allocate(totalSize);

        outputBuffer.putInt(totalSize).put(bodyBytes);

        ((Buffer)outputBuffer).flip();

        return outputBuffer.array();

    }

    /**
     * Sample maps passed to readMap in decode, created lazily and shared across all instances.
     */
    public static HashMap<String, byte[]> defaultEncoded;

    public static HashMap<String, HashMap<String, byte[]>> defaultNested;

}
