/*
 * Cache key wrapping a non-null object. Equality and hashCode delegate to that object, while the
 * digest uses the bytes of its toString in CacheKey.CHARSET.
 */
package app.key;

import androidx.annotation.NonNull;

import cachekey.CacheKey;

import keyutil.Checks;

import java.security.MessageDigest;

public final class ObjectKey implements CacheKey {
    public final Object object;

    public ObjectKey(@NonNull Object object) {
        Checks.notNull(object);
        this.object = object;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return object.equals(other.object);
        }
        return false;
    }

    @Override
    public final void updateDigest(@NonNull MessageDigest digest) {
        // The digest depends only on toString, so distinct keys digest differently only if their
        // objects print differently.
        digest.update(object.toString().getBytes(CacheKey.CHARSET));
    }

    @Override
    public final int hashCode() {
        return object.hashCode();
    }

    @NonNull
    @Override
    public final String toString() {
        return "ObjectKey{object=" + object + "}";
    }

}
