/*
 * Exposes one shared, raw-typed DefaultImpl instance of the empty Token interface.
 */
package core;

public final class Holder<R> {
  public static final DefaultImpl instance = new DefaultImpl();

  public static final class DefaultImpl<R> implements Token<R> {
  }
}
