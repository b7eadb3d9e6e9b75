/*
 * Cache key that combines a wrapped key with an int version. Digest, equality and hash all cover
 * both parts, so a new version yields a different key for the same wrapped key.
 */
package app.key;

import androidx.annotation.NonNull;

import cachekey.CacheKey;

import keyutil.HashUtil;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class IntSignature implements CacheKey {
    public final CacheKey key;
    public final int version;

    public IntSignature(int version, CacheKey key) {
        this.version = version;
        this.key = key;
    }

    @Override
    public final void updateDigest(@NonNull MessageDigest digest) {
        key.updateDigest(digest);
        // The version is appended after the wrapped key's bytes as four big-endian bytes, so
        // version 1 adds 00 00 00 01.
        digest.update(ByteBuffer.allocate(4).putInt(version).array());
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof IntSignature) {
            IntSignature other = (IntSignature) o;
            return version == other.version && key.equals(other.key);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return HashUtil.hash(version, key);
    }


}
