/*
 * Runs the lambda on a playback error and returns false, which also triggers the completion
 * listener.
 */
package app.util

import android.media.MediaPlayer

class ErrorCallbackListener(var callback: () -> Unit) : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        callback.invoke()
        return false
    }
}
