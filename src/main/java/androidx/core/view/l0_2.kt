package androidx.core.view

import android.content.ContentResolver
import android.net.Uri
import android.os.Bundle

/** The app's API-30 outline its caller names here (R8 put it under this name; androidx.core holds none). */
object l0_2 {
    /** Deletes the row at [uri] with the API 30 form of ContentResolver.delete. */
    @JvmStatic
    fun o(resolver: ContentResolver, uri: Uri): Int = resolver.delete(uri, null as Bundle?)
}
