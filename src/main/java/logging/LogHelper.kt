package logging

import android.util.Log

/** Writes to the Android log at the level named by its letter (v, d, i, w, e), with extra appended. */
object LogHelper {
    private const val TAG = "Salvia"

    @JvmStatic
    fun log(level: String, msg: String, extra: String) {
        val text = msg + extra
        when (level) {
            "v" -> Log.v(TAG, text)
            "d" -> Log.d(TAG, text)
            "i" -> Log.i(TAG, text)
            "w" -> Log.w(TAG, text)
            else -> Log.e(TAG, text)
        }
    }
}
