/*
 * NullPointerException subtype that can be built with or without a message.
 */
package runtime;

public final class NullValueException extends NullPointerException {
    public NullValueException() {
    }

    public NullValueException(String str) {
        super(str);
    }
}
