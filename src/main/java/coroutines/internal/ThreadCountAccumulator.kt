/*
 * Fold step that counts ThreadContextElements starting from 0. The first element found replaces
 * the count with itself, a second element turns the accumulator into 2, and each later element
 * adds 1.
 */
package coroutines.internal

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

internal object ThreadCountAccumulator : Function2<Any?, CoroutineContext.Element, Any?> {
    override fun invoke(acc: Any?, element: CoroutineContext.Element): Any? {
        return if (element is ThreadContextElement<*>) {
            val n = acc as? Int ?: 1
            when (n) {
                0 -> element
                else -> n + 1
            }
        } else {
            acc
        }
    }
}
