/*
 * Holds HeapNode elements in an array-backed binary min-heap ordered by compareTo. Each node
 * stores its owning heap and its array index, so it can be removed from the middle of the heap.
 * addLast appends a node and sifts it up, while removeAtIndex moves the last element into the
 * freed slot and then sifts it up or down. swap keeps each node's stored index in step with its
 * array slot. Only peek and remove take the instance lock.
 */
package coroutines.internal

import kotlinx.atomicfu.atomic

/**
 * A simple array-based min-heap.
 *
 * Total order must be imposed with [T.compareTo] method.
 */
public open class ObjectHeap<T>() where T : HeapNode, T : Comparable<T> {
    private val _size = atomic(0)
    @JvmField
    public var heap: Array<T?>? = null
    public val size: Int get() = _size.value

    public fun addLast(node: T) {
        node.heap = this
        val heap = this.heap ?: run {
            val defaultSize = 4
            @Suppress("UNCHECKED_CAST")
            val heap = arrayOfNulls<HeapNode>(defaultSize) as Array<T?>
            this.heap = heap
            heap
        }
        // When the array is full, capacity doubles; for example, the fifth add grows 4 slots to 8,
        // and copyOf pads the new slots with null.
        val heap2 = if (size >= heap.size) {
            val newHeap = heap.copyOf(size * 2)
            this.heap = newHeap
            newHeap
        } else {
            heap
        }
        val i = size
        _size.value = i + 1
        heap2[i] = node
        node.index = i
        siftUpFrom(i)
    }

    public fun peek(): T? = synchronized(this) {
        heap?.get(0)
    }

    public fun remove(node: HeapNode) {
        synchronized(this) {
            if (node.heap != null) removeAtIndex(node.index)
        }
    }

    public fun removeAtIndex(index: Int): T {
        val heap = this.heap!!
        // Size is decremented first, so size now indexes the last element, which is swapped into
        // the freed slot.
        _size.value = size - 1
        if (index < size) {
            swap(index, size)
            val parent = (index - 1) / 2
            // The moved element came from another subtree, so it can be smaller than its new
            // parent and may need to move up instead of down.
            if (index > 0 && heap[index]!! < heap[parent]!!) {
                swap(index, parent)
                siftUpFrom(parent)
            } else {
                siftDownFrom(index)
            }
        }
        val result = heap[size]!!
        // Clearing the node's heap reference marks it as detached, and remove checks that
        // reference so it skips nodes that are already out of the heap.
        result.heap = null
        result.index = -1
        heap[size] = null
        return result
    }

    public fun siftUpFrom(j: Int) {
        var i = j
        while (true) {
            if (i <= 0) break
            val heap = this.heap!!
            val p = (i - 1) / 2
            val parent = heap[p]!!
            val child = heap[i]!!
            if (parent <= child) break
            swap(i, p)
            i = p
        }
    }

    private fun siftDownFrom(i: Int) {
        var index = i
        while (true) {
            val left = 2 * index + 1
            if (left >= size) break
            val heap = this.heap!!
            val right = left + 1
            var min = left
            if (right < size && heap[right]!! < heap[left]!!) {
                min = right
            }
            if (heap[index]!! <= heap[min]!!) break
            swap(index, min)
            index = min
        }
    }

    public fun swap(i: Int, j: Int) {
        val heap = this.heap!!
        val nodeJ = heap[j]!!
        val nodeI = heap[i]!!
        heap[i] = nodeJ
        heap[j] = nodeI
        nodeJ.index = i
        nodeI.index = j
    }
}
