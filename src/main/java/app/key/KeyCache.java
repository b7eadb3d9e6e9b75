/*
 * Exposes one process-wide ConcurrentHashMap through a static field, with no key or value types
 * declared.
 */
package app.key;

import java.util.concurrent.ConcurrentHashMap;

public final class KeyCache {
    public static final ConcurrentHashMap cache = new ConcurrentHashMap();

}
