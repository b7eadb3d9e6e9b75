package androidx.appcompat.app

import android.text.Html
import android.text.Spanned

/** The app's API-24 outline its callers name here (R8 put it under this name; appcompat holds none). */
object j_2 {
    /** Reads HTML with the API 24 form of Html.fromHtml, in its legacy mode. */
    @JvmStatic
    fun k(source: String?): Spanned = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY)
}
