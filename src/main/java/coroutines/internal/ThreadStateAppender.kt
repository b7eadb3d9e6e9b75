/*
 * Fold step that calls updateThreadContext on each ThreadContextElement and stores the returned
 * value and the element at the state's next index. It passes the same ThreadContextState along, so
 * the saved values can later be restored pairwise.
 */
package coroutines.internal

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

internal object ThreadStateAppender : Function2<Any?, CoroutineContext.Element, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(state: Any?, element: CoroutineContext.Element): Any? {
        val threadContextState: ThreadContextState = state as ThreadContextState
        if (element is ThreadContextElement<*>) {
            val value = element.updateThreadContext(threadContextState.context)
            val i = threadContextState.index
            threadContextState.values[i] = value
            threadContextState.index = i + 1
            threadContextState.elements[i] = element as ThreadContextElement<Any?>
        }
        return threadContextState
    }
}
