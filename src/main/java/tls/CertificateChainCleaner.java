/*
 * Abstract type whose single method maps a String and a List to a non-null List.
 */
package tls;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class CertificateChainCleaner {
    @NotNull
    public abstract List clean(@NotNull String str, @NotNull List list);
}
