package sdk.check

import android.os.Build

object SdkVersionCheck {
    const val BASE_VERSION: Int = 0

    init {
        // Extension versions are queried on API 30+; the results are not kept.
        val sdkInt = Build.VERSION.SDK_INT
        // SdkExtensions exists only from API 30, so each call is guarded to avoid a missing-class
        // error on older devices.
        if (sdkInt >= 30) ExtensionVersionProvider.getExtensionVersion(30)
        if (sdkInt >= 30) ExtensionVersionProvider.getExtensionVersion(31)
        if (sdkInt >= 30) ExtensionVersionProvider.getExtensionVersion(33)
        if (sdkInt >= 30) ExtensionVersionProvider.getExtensionVersion(1000000)
    }

    object ExtensionVersionProvider {
        fun getExtensionVersion(extension: Int): Int {
            return android.os.ext.SdkExtensions.getExtensionVersion(extension)
        }
    }

    /**
     * Returns whether the pre-release [buildCodename] is at or past [codename].
     * A release build ("REL") always returns false.
     */
    @JvmStatic
    fun isCodenameReached(codename: String, buildCodename: String): Boolean {
        if ("REL".equals(buildCodename)) return false

        // The comparison is lexicographic and ignores case, so build "t" against "S" returns true
        // and build "R" against "S" returns false.
        return buildCodename.uppercase().compareTo(codename.uppercase()) >= 0
    }
}
