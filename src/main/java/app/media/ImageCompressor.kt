/*
 * Compresses the images chosen in the picture selector. Each source is wrapped in a provider that
 * keeps its position in the list, and a Compressor is built with threshold 100 and a
 * PurchaseHandler filter. One CompressTask per provider then runs on AsyncTask's serial executor.
 * Results reach the selector's key-value listener through CompressCallback, which pairs each
 * source with its compressed path, or with null on error.
 */
package app.media

import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import app.callback.PurchaseHandler
import app.compress.CompressListener
import app.compress.CompressTask
import app.compress.Compressor
import app.compress.FileSource
import app.compress.PathSource
import app.compress.UriSource
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import java.io.File

class ImageCompressor : CompressFileEngine {
    override fun onStartCompress(
        context: Context,
        source: ArrayList<Uri>,
        listener: OnKeyValueResultCallbackListener
    ) {
        val builder = Compressor.Builder(context).apply {
            // index starts at -1 so the first source gets 0 after the increment; for example,
            // three Uris get 0, 1 and 2.
            var index = -1
            source.forEach {
                index++
                when (val item: Any = it) {
                    is String -> providers.add(PathSource(item, index))
                    is File -> providers.add(FileSource(item, index))
                    is Uri -> providers.add(UriSource(this, item, index))
                    else -> throw IllegalArgumentException("Incoming data type exception, it must be String, File, Uri or Bitmap")
                }
            }
            threshold = 100
            filter = PurchaseHandler(7)
            compressListener = CompressCallback(listener)
        }
        val compressor = Compressor(builder)
        val providers = compressor.providers
        if (providers != null && providers.size != 0) {
            // Each source is compressed on the serial executor and then dropped from the queue.
            val iterator = providers.iterator()
            while (iterator.hasNext()) {
                AsyncTask.SERIAL_EXECUTOR.execute(CompressTask(compressor, builder.context, iterator.next()))
                // Removing each provider right after queuing it leaves compressor.providers empty
                // once the loop ends.
                iterator.remove()
            }
        } else {
            // A null or empty provider list reports one error with an empty source key.
            compressor.listener?.onCompressError("", NullPointerException("image file cannot be null"))
        }
    }

    class CompressCallback(val listener: OnKeyValueResultCallbackListener?) :
        CompressListener {
        override fun onStart() {}
        override fun onCompressSuccess(compressFile: File, source: String?) {
            listener?.onCallback(source, compressFile.absolutePath)
        }

        override fun onCompressError(source: String, e: Throwable) {
            listener?.onCallback(source, null)
        }
    }
}
