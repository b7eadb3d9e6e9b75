/*
 * Holds a concurrent two-level map from string keys to inner maps of cached events.
 */
package app.cache;

import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public final class EventCache {
    @NotNull
    public final ConcurrentHashMap<String, ConcurrentHashMap<String, CachedEvent>> cache = new ConcurrentHashMap<>();
}
