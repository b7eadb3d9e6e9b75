package coroutines.internal

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

abstract class ListNode<T : ListNode<T>>(prev: T?) {
    @Volatile private var _next: Any? = null
    @Volatile private var _prev: Any? = prev

    fun cleanPrev() {
        // lazySet: other threads need not see the cleared back-link at once.
        PREV.lazySet(this, null)
    }

    @Suppress("UNCHECKED_CAST")
    fun getNext(): T? = NEXT.get(this).takeUnless { it === REMOVED } as T?

    @Suppress("UNCHECKED_CAST")
    fun unlink() {
        // The last node is never unlinked, so the list always keeps its tail.
        if (getNext() == null) return // no next node to link past
        outer@while (true) {
            // nearest previous node that is not removed
            var prev: T? = PREV.get(this) as T?
            while (prev != null && prev.isRemoved()) {
                prev = PREV.get(prev) as T?
            }
            // nearest next node that is not removed, or the last one
            var next: T = getNext()!!
            while (next.isRemoved()) {
                next = next.getNext() ?: break
            }
            // atomically link next back to prev
            while (true) {
                val oldPrev = PREV.get(next)
                // A node whose prev is already null keeps null, so a cleaned head is not relinked.
                val newPrev: T? = if (oldPrev == null) null else prev
                if (PREV.compareAndSet(next, oldPrev, newPrev)) break
            }
            prev?.let { NEXT.set(it, next) }
            // restart if a neighbour got removed meanwhile
            if (next.isRemoved() && next.getNext() != null) continue
            if (prev?.isRemoved() == true) continue
            return
        }
    }

    abstract fun isRemoved(): Boolean

    companion object {
        @JvmField
        val NEXT = AtomicReferenceFieldUpdater.newUpdater(ListNode::class.java, Any::class.java, "_next")

        @JvmField
        val PREV = AtomicReferenceFieldUpdater.newUpdater(ListNode::class.java, Any::class.java, "_prev")
    }
}
