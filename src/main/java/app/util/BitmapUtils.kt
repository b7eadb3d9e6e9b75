/*
 * Decodes a stream into a bitmap, or null if it cannot be decoded.
 */
package app.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.InputStream

object BitmapUtils {
    @JvmStatic
    fun decodeBitmap(input: InputStream): Bitmap? = BitmapFactory.decodeStream(input)
}
