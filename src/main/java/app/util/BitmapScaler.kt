package app.util

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object BitmapScaler {
    /** The bitmap resized by scale in both directions (0.5 halves it). */
    @JvmStatic
    fun scale(bitmap: Bitmap, scale: Float): Bitmap =
        Bitmap.createScaledBitmap(bitmap, maxOf(1, (bitmap.width * scale).toInt()), maxOf(1, (bitmap.height * scale).toInt()), true)

    /** Writes the bitmap to path, as a JPEG for a .jpg/.jpeg name and a PNG otherwise, creating the folder. */
    @JvmStatic
    @Throws(IOException::class)
    fun save(bitmap: Bitmap, path: String) {
        val file = File(path)
        file.parentFile?.mkdirs()
        val jpeg = path.endsWith(".jpg", true) || path.endsWith(".jpeg", true)
        val format = if (jpeg) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG
        FileOutputStream(file).use { bitmap.compress(format, 100, it) }
    }
}
