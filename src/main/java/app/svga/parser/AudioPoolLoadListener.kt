/*
 * Counts finished SoundPool loads in a shared counter and runs onComplete once that count reaches
 * the number of audios in the movie entity.
 */
package app.svga.parser

import android.media.SoundPool
import app.logging.AppLogger
import com.opensource.svgaplayer.proto.MovieEntity
import kotlin.jvm.internal.Ref

class AudioPoolLoadListener(
    @JvmField val counter: Ref.IntRef,
    @JvmField val entity: MovieEntity,
    @JvmField val onComplete: () -> Unit
): SoundPool.OnLoadCompleteListener {

    override fun onLoadComplete(soundPool: SoundPool?, sampleId: Int, status: Int) {
        AppLogger.log("SVGAParser", "pool_complete")
        // The counter is incremented before the comparison, so with three audios the third
        // callback makes it 3 and fires onComplete.
        if (++counter.element >= entity.audios.size) {
            onComplete()
        }
    }
}
