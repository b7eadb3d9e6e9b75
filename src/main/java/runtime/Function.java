/*
 * Declares an empty generic interface with type parameter R and no methods.
 */
package runtime;

public interface Function<R> {
}
