/*
 * Declares a continuation with a coroutine context, resumed through an untyped result value.
 */
package app.coroutines

import kotlin.coroutines.CoroutineContext

interface Continuation2<in T> {

    val context: CoroutineContext

    fun resumeWith(result: Any)
}
