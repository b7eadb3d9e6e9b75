/*
 * Unchecked exception whose only constructor takes no message.
 */
package runtime;

public final class NothingValueException extends RuntimeException {
    public NothingValueException() {
    }
}
