/*
 * Shared packet fields: nested name-to-signature-to-bytes maps, an object cache, and an encoding
 * defaulting to GBK.
 */
package crash.report;

import java.util.HashMap;

public class PacketBase {

    public HashMap<String, HashMap<String, byte[]>> maps = new HashMap<>();
    public final HashMap<String, Object> cache = new HashMap<>();
    public String encoding = "GBK";

}
