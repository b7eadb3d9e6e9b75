/*
 * A no-argument function that, when invoked, makes the dispatcher run updateEnabledCallbacks.
 */
package androidx.activity

import kotlin.Unit
import kotlin.jvm.functions.Function0

class z_2(private val receiver: OnBackPressedDispatcher) : Function0<Unit> {
    override fun invoke() {
        receiver.updateEnabledCallbacks()
    }
}
