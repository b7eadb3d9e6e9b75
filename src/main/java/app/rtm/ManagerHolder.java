/*
 * Exposes one shared Companion instance, which declares no members.
 */
package app.rtm;

import org.jetbrains.annotations.NotNull;

public final class ManagerHolder {
    @NotNull
    public static final Companion INSTANCE = new Companion();

    public static final class Companion {
    }

}
