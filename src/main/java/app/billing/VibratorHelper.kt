/*
 * instance holds the Lazy wrapper rather than the helper, so callers read instance.value to reach
 * the shared VibratorHelper and its vibrator.
 */
package app.billing

import android.os.Vibrator

class VibratorHelper {
    var vibrator: Vibrator? = null

    companion object {

        val instance = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            VibratorHelper()
        }
    }
}
