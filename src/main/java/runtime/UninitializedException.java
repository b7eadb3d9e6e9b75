/*
 * Unchecked RuntimeException subtype that can be built with or without a message.
 */
package runtime;

public final class UninitializedException extends RuntimeException {
    public UninitializedException() {
    }

    public UninitializedException(String str) {
        super(str);
    }
}
