package assets

import android.content.Context

object AssetUtils {
    /** The whole asset file as UTF-8 text, or "" when it can't be read. */
    @JvmStatic
    fun getStringFromAssets(context: Context, fileName: String): String = try {
        context.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
    } catch (e: java.io.IOException) {
        e.printStackTrace()
        ""
    }
}
