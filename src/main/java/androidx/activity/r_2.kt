package androidx.activity

import kotlin.Unit
import kotlin.jvm.functions.Function1

class r_2(
    val dispatcher: OnBackPressedDispatcher
) : Function1<c_2, Unit> {
    override fun invoke(backEvent: c_2) {
        // Progress goes to the callback that received the start event, held in d, or else to the
        // last enabled callback.
        (dispatcher.d ?: dispatcher.c.lastOrNull { it.isEnabled })
            ?.handleOnBackProgressed(backEvent)
    }
}
