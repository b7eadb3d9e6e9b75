/*
 * Plays audio from a path through one shared, lazily created MediaPlayer that is reset and reused
 * on each call. Preparation is asynchronous and playback starts in the prepared listener, while
 * completion and errors both call onResult. An empty path shows a toast and returns without
 * calling onResult.
 */
package app.util

import android.media.MediaPlayer
import android.text.TextUtils
import android.widget.Toast
import java.io.IOException
import com.sollenix.salvia.ui.activity.NewImChatActivity

class AudioPlayer {

    companion object {
        @JvmStatic
        val instance: AudioPlayer by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AudioPlayer() }
    }

    var player: MediaPlayer? = null

    fun play(context: NewImChatActivity, path: String?, onResult: () -> Unit) {
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(context, "音频错误", Toast.LENGTH_SHORT).show()
            return
        }
        if (player == null) {
            player = MediaPlayer()
        }
        player?.reset()
        try {
            player?.setDataSource(path)
        } catch (e: IOException) {
            // A source that cannot be set reports through onResult at once, with no playback.
            onResult()
            return
        }
        player?.prepareAsync()
        player?.setOnPreparedListener { mp -> mp.start() }
        player?.setOnCompletionListener(CompletionCallbackListener(onResult))
        player?.setOnErrorListener(ErrorCallbackListener(onResult))
    }
}
