/*
 * A callback that takes three untyped values and returns one, which may be null.
 */
package callback

interface TripleCallback {
    fun onResult(first: Any?, second: Any?, third: Any?): Any?
}
