package app.media

import androidx.core.content.FileProvider
import com.sollenix.salvia.MyApplication
import java.io.File

object FileUriProvider {
    /** A content:// uri other apps may read for a file of this app, through its `<package>.fileProvider`. */
    @JvmStatic
    fun toUri(file: File): String {
        val context = MyApplication.getContext()
        return FileProvider.getUriForFile(context, context.packageName + ".fileProvider", file).toString()
    }
}
