package app.util

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

/** A Handler that holds its owner weakly, so pending messages don't keep a closed screen alive. */
open class WeakHandler<T>(owner: T, looper: Looper?) : Handler(looper ?: Looper.getMainLooper()) {
    @JvmField
    val reference: WeakReference<T> = WeakReference(owner)
}
