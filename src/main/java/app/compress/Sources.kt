package app.compress

import android.net.Uri
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/** One image to compress: its stream, its key (the path or uri it was given as) and its place in the batch. */
abstract class Source(@JvmField val index: Int) {
    abstract val path: String

    abstract fun open(): InputStream

    /** The file behind the source, when there is one. */
    open val file: File? get() = null
}

class PathSource(private val source: String, index: Int) : Source(index) {
    override val path: String get() = source
    override fun open(): InputStream = FileInputStream(source)
    override val file: File get() = File(source)
}

class FileSource(private val source: File, index: Int) : Source(index) {
    override val path: String get() = source.absolutePath
    override fun open(): InputStream = FileInputStream(source)
    override val file: File get() = source
}

class UriSource(private val builder: Compressor.Builder, private val uri: Uri, index: Int) : Source(index) {
    override val path: String get() = uri.toString()
    override fun open(): InputStream =
        builder.context.contentResolver.openInputStream(uri) ?: throw java.io.FileNotFoundException(uri.toString())
    override val file: File? get() = if (uri.scheme == "file") uri.path?.let { File(it) } else null
}
