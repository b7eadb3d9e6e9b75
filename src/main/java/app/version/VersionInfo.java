/*
 * Exposes a fixed version string as a public compile-time constant.
 */
package app.version;

import androidx.annotation.NonNull;

public final class VersionInfo {
    @NonNull
    public static final String version = "7.1.1";

}
