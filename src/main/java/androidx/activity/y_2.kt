/*
 * Adapts back-invoked events: callbackType 0 calls target as a function, and any other value calls
 * onBackPressed on target as a FlutterActivity.
 */
package androidx.activity

import android.window.OnBackInvokedCallback

import io.flutter.embedding.android.FlutterActivity

import kotlin.jvm.functions.Function0

class y_2(val target: Any, val callbackType: Int) : OnBackInvokedCallback {
    override fun onBackInvoked() {
        when (callbackType) {
            0 -> (target as Function0<*>)()
            else -> (target as FlutterActivity).onBackPressed()
        }
    }
}
