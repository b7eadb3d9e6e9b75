/*
 * Gathers identifying details about the installed app and device: the manifest app key, a hashed
 * device id, the version name and the default locale. Each method queries the system
 * independently, so no call order or shared state is involved. Lookup failures mostly fall back to
 * an empty string instead of propagating.
 */
package app.info

import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import app.util.Md5Util
import java.util.Locale

object AppInfoUtils {
/**
 * Reads the OI_APPKEY meta-data entry declared for the application in AndroidManifest.xml.
 */
@JvmStatic
fun getAppKey(context: Context): String? {
    // A missing OI_APPKEY entry yields null from getString, while missing meta-data or a failed
    // lookup yields an empty string.
    try {
        val metaData = context.packageManager.getApplicationInfo(
            context.packageName, PackageManager.GET_META_DATA
        ).metaData
        if (metaData != null) {
            return metaData.getString("OI_APPKEY")
        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
    return ""
}

@JvmStatic
fun getDeviceId(context: Context): String {
    var serial: String? = ""
    try {
        // The serial property is read through reflection on the system properties class, with
        // "unknown" as its default value.
        val c = Class.forName("android.os.SystemProperties")
        val get = c.getMethod("get", String::class.java, String::class.java)
        serial = get.invoke(c, "ro.serialno", "unknown") as String
    } catch (ignore: Exception) {
    }
    val androidId =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    // A null ANDROID_ID is concatenated as the text "null", so the id is still an MD5 of a
    // non-empty string.
    return Md5Util.md5(serial + androidId)
}

@JvmStatic
fun getVersionName(context: Context): String {
    val packageManager: PackageManager = context.packageManager
    try {
        val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
        if (packageInfo != null) {
            // A package without a versionName reports an empty string.
            return packageInfo.versionName ?: ""
        }
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    return ""
}

@JvmStatic
fun getLocale(): String {
    // The locale string joins its parts with underscores, for example "en_US".
    return Locale.getDefault().toString()
}
}
