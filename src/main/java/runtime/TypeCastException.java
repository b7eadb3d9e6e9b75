/*
 * ClassCastException subtype that can be built with or without a message.
 */
package runtime;

public final class TypeCastException extends ClassCastException {
    public TypeCastException() {
    }

    public TypeCastException(String str) {
        super(str);
    }
}
