/*
 * Serves as a fixed two-argument version of the lambda-continuation base, with its arity pinned at
 * 2. toString renders it as a lambda without a completion and as a continuation with one.
 */
package coroutine

import app.coroutines.Continuation2
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class TwoArgLambda(
    completion: Continuation2<Any?>?
) : ContinuationBase(completion), FunctionBase<Any?> {

    final override val arity: Int = 2

    final override fun toString(): String =
        if (completion == null)
            Reflection.renderLambdaToString(this) // this is lambda
        else
            super.toString() // this is continuation
}
