package app.compat

import android.os.LocaleList
import java.util.Locale

object LocaleCompat {
    /** The first locale of the list, or the default locale when the list is empty. */
    @JvmStatic
    fun getPrimaryLocale(locales: LocaleList): Locale = if (locales.isEmpty) Locale.getDefault() else locales[0]
}
