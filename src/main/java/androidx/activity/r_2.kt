package androidx.activity

import kotlin.Unit
import kotlin.jvm.functions.Function1

class r_2(
    val dispatcher: OnBackPressedDispatcher
) : Function1<c_2, Unit> {
    override fun invoke(backEvent: c_2) {
        // Progress goes to the last enabled callback, looked up again on every event rather than
        // read from d.
        dispatcher.c.lastOrNull { it.isEnabled }
            ?.handleOnBackProgressed(backEvent)
    }
}
