/*
 * Holds one shared, stateless instance that is created when the class initializes.
 */
package runtime;

import org.jetbrains.annotations.NotNull;

public final class UnitValue {
    @NotNull
    public static final UnitValue instance = new UnitValue();
}
