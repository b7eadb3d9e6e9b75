package androidx.activity

import kotlin.Unit
import kotlin.jvm.functions.Function1

class q_2(
    val dispatcher: OnBackPressedDispatcher
) : Function1<c_2, Unit> {
    override fun invoke(backEvent: c_2) {
        // the last enabled callback becomes the one in progress
        val callback = dispatcher.c.lastOrNull { it.isEnabled }
        // d is assigned even when null, so with no enabled callback none counts as in progress.
        dispatcher.d = callback
        callback?.handleOnBackStarted(backEvent)
    }
}
