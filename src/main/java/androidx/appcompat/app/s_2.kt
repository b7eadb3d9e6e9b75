package androidx.appcompat.app

import android.text.Html
import android.text.Spanned

/** The app's API-24 outline its callers name here (R8 put it under this name; appcompat holds none). */
object s_2 {
    /** Reads HTML in its legacy mode, handing unknown tags to the given handler. */
    @JvmStatic
    fun i(source: String?, handler: Html.TagHandler?): Spanned =
        Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, null, handler)
}
