package app.compress

import android.content.Context

/**
 * A batch of images to compress to JPEG: sources smaller than threshold KB, or refused by the
 * filter (a function of the source key), are handed back as they are.
 */
class Compressor(builder: Builder) {
    @JvmField var providers: MutableList<Source>? = builder.providers
    @JvmField val listener: CompressListener? = builder.compressListener
    @JvmField val threshold: Int = builder.threshold
    @JvmField val filter: Any? = builder.filter

    class Builder(@JvmField val context: Context) {
        @JvmField val providers: MutableList<Source> = ArrayList()
        @JvmField var threshold = 100
        @JvmField var filter: Any? = null
        @JvmField var compressListener: CompressListener? = null
    }
}
