/*
 * Runs the stored lambda whenever the MediaPlayer reports playback completion.
 */
package app.util

import android.media.MediaPlayer

class CompletionCallbackListener(var callback: () -> Unit) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {
        callback.invoke()
    }

}
