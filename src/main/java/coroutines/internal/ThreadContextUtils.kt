package coroutines.internal

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

@JvmField
internal val NO_THREAD_ELEMENTS: Symbol = Symbol("NO_THREAD_ELEMENTS")

@JvmField
internal val countAll: Function2<Any?, CoroutineContext.Element, Any?> = ThreadCountAccumulator

@JvmField
internal val findOne: Function2<ThreadContextElement<*>?, CoroutineContext.Element, ThreadContextElement<*>?> = ThreadElementFinder

@JvmField
internal val threadContextElements: Function2<Any?, CoroutineContext.Element, Any?> = ThreadStateAppender

public fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    if (oldState === NO_THREAD_ELEMENTS) return // fast path -- don't do anything
    val threadStateToRestore = oldState as? ThreadContextState
    if (threadStateToRestore != null) {
        // slow path -- restore the state in all thread context elements
        threadStateToRestore.restore()
        return
    }
    // slow path for a single thread context element (not using state object)
    @Suppress("UNCHECKED_CAST")
    val element = context.fold<ThreadContextElement<*>?>(null, findOne) as ThreadContextElement<Any?>
    element.P(oldState)
}

// Restores the elements in reverse order
private fun ThreadContextState.restore() {
    // Undoing the last update first keeps nested elements unwound in reverse order.
    for (i in elements.indices.reversed()) {
        val element = elements[i]!!
        element.P(values[i])
    }
}

// countOrElement is one of:
// - null -- not counted yet
// - Int -- the number of thread context elements
// - ThreadContextElement<*> -- the single thread context element in the context
@Suppress("UNCHECKED_CAST")
public fun updateThreadContext(context: CoroutineContext, countOrElement: Any?): Any? {
    // A non-null countOrElement from the caller skips this fold over the context.
    val counted = countOrElement ?: context.fold(0, countAll)!!
    return when {
        // With no elements, the marker makes restoreThreadContext return at once.
        counted === 0 -> NO_THREAD_ELEMENTS
        counted is Int -> context.fold(ThreadContextState(context, counted), threadContextElements)
        else -> {
            (counted as ThreadContextElement<Any?>).updateThreadContext(context)
        }
    }
}
