/*
 * Adds a coroutine context and interceptor handling to the continuation base. intercepted() wraps
 * this continuation once through the context's ContinuationInterceptor and caches the result.
 * releaseIntercepted() later returns that wrapper to the interceptor and marks the cache as
 * completed.
 */
package coroutine

import app.coroutines.Continuation2
import app.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

abstract class ContinuationImpl : BaseContinuationImpl {
    /**
     * The one-argument constructor borrows the completion's context, so this stays null when no
     * completion is given.
     */
    private val _context: CoroutineContext?

    constructor(completion: Continuation2<Any?>?, context: CoroutineContext?) : super(completion) {
        _context = context
    }

    constructor(completion: Continuation2<Any?>?) : this(completion, completion?.context)

    /**
     * Reading the context throws when no context was supplied.
     */
    override val context: CoroutineContext
        get() = _context!!

    @Transient
    private var intercepted: Continuation2<Any?>? = null

    /**
     * Returns the continuation wrapped by the context's interceptor, or this one when there is
     * no interceptor; the result is cached.
     */
    fun intercepted(): Continuation2<Any?> {
        // Only the first call consults the interceptor; later calls reuse the cached wrapper.
        return intercepted
            ?: (context[ContinuationInterceptor.Key]?.interceptContinuation(this) ?: this)
                .also {
                    intercepted = it
                }
    }

    override fun releaseIntercepted() {
        intercepted?.let {
            // When there was no interceptor, the cache holds this continuation itself, and nothing
            // is handed back.
            if (it !== this) {
                context[ContinuationInterceptor.Key]!!.releaseInterceptedContinuation(it)
            }
        }
        // After release, intercepted() returns CompletedContinuation instead of wrapping again.
        intercepted = CompletedContinuation
    }
}
