package app.compress

import java.io.File

/** The outcome of compressing one source, named by its source key. */
interface CompressListener {
    fun onStart()

    fun onCompressSuccess(compressFile: File, source: String?)

    fun onCompressError(source: String, e: Throwable)
}
