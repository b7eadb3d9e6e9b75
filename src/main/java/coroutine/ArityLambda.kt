/*
 * Serves as a base for suspend lambdas that are also continuations, exposing the given arity
 * through FunctionBase. Its toString output depends on whether a completion continuation was
 * supplied.
 */
package coroutine

import app.coroutines.Continuation2
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class ArityLambda(
    override val arity: Int, completion: Continuation2<Any?>?
) : ContinuationImpl(completion), FunctionBase<Any?> {
    /**
     * Builds the lambda form with no completion, which toString then renders as a lambda.
     */
    constructor(arity: Int) : this(arity, null)

    override fun toString(): String =
        if (completion == null)
            Reflection.renderLambdaToString(this) // this is lambda
        else
            super.toString() // this is continuation
}
