/*
 * Cache key that adds no bytes to a digest, shared through the single instance field.
 */
package app.key;

import androidx.annotation.NonNull;

import cachekey.CacheKey;

import java.security.MessageDigest;

public final class EmptySignature implements CacheKey {

    public static final EmptySignature instance = new EmptySignature();

    /**
     * Because the digest is left untouched, an IntSignature wrapping this key digests only its
     * version bytes.
     */
    @Override
    public final void updateDigest(@NonNull MessageDigest messageDigest) {
    }

    @NonNull
    @Override
    public final String toString() {
        return "EmptySignature";
    }

}
