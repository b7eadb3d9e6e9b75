/*
 * Checks one image against the batch's filter and size threshold and, when it must shrink,
 * downsamples it and re-encodes it to JPEG in the app cache. run does the work on the calling
 * thread, then posts onStart and one success or error callback to the main thread.
 */
package app.compress

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream

/** Compresses one source off the main thread and reports the outcome on the main thread. */
class CompressTask(private val compressor: Compressor, private val context: Context, private val source: Source) : Runnable {
    override fun run() {
        val listener = compressor.listener
        val main = Handler(Looper.getMainLooper())
        main.post { listener?.onStart() }
        try {
            val result = compress()
            main.post { listener?.onCompressSuccess(result, source.path) }
        } catch (e: Throwable) {
            main.post { listener?.onCompressError(source.path, e) }
        }
    }

    private fun compress(): File {
        val original = source.file
        @Suppress("UNCHECKED_CAST")
        val accepted = (compressor.filter as? (String) -> Boolean)?.invoke(source.path) ?: true
        // Only a source backed by a file can be returned unchanged; a content uri without a file
        // is always re-encoded. With a threshold of 100, files up to 102400 bytes pass through as
        // they are.
        if (original != null && (!accepted || original.length() <= compressor.threshold * 1024L)) return original
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        source.open().use { BitmapFactory.decodeStream(it, null, bounds) }
        val longSide = maxOf(bounds.outWidth, bounds.outHeight)
        var sample = 1
        // Doubles the sample until the long side fits: 4000 px becomes 2000 at 2, then 1000 at 4,
        // so sample ends at 4.
        while (longSide / sample > LONG_SIDE) sample *= 2
        val bitmap = source.open().use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })
        } ?: throw IllegalArgumentException("not an image: " + source.path)
        val dir = File(context.cacheDir, "compress").apply { mkdirs() }
        val out = File(dir, "${System.currentTimeMillis()}_${source.index}.jpg")
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        bitmap.recycle()
        return out
    }

    companion object {
        private const val LONG_SIDE = 1664
        private const val QUALITY = 60
    }
}
