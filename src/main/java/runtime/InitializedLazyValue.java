/*
 * A LazyValue that holds a value fixed at construction and returns it unchanged; toString uses
 * String.valueOf, so a null value prints "null".
 */
package runtime;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public final class InitializedLazyValue<T> implements LazyValue<T>, Serializable {
    public final T value;

    public InitializedLazyValue(T value) {
        this.value = value;
    }

    @Override // ya.LazyValue
    public final T getValue() {
        return this.value;
    }

    @Override
    @NotNull
    public final String toString() {
        return String.valueOf(this.value);
    }
}
