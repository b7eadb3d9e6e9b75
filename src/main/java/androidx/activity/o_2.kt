/*
 * Holds callbacks that wait for the fully-drawn signal, with lock guarding both the flag and the
 * list; runPendingCallbacks sets fullyDrawn, invokes each waiting callback in list order, then
 * clears the list so none runs twice.
 */
package androidx.activity

import java.util.ArrayList
import java.util.concurrent.Executor

import kotlin.Unit
import kotlin.jvm.functions.Function0

class o_2(
    executor: ComponentActivity.e_2,
    reportFullyDrawn: f_2
) {
    var fullyDrawn = false
    val executor: Executor = executor
    val reportFullyDrawn: Function0<Unit> = reportFullyDrawn
    val lock = Any()
    val pendingCallbacks = ArrayList<Function0<Unit>>()

    fun runPendingCallbacks() {
        synchronized(lock) {
            fullyDrawn = true
            for (function in pendingCallbacks) {
                function.invoke()
            }
            pendingCallbacks.clear()
        }
    }
}
