/*
 * Declares an empty generic marker interface with no methods to implement.
 */
package core;

public interface Token<R> {
}
