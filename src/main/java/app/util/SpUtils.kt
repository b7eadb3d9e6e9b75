package app.util

import android.content.Context
import android.content.SharedPreferences
import com.sollenix.salvia.MyApplication

/**
 * One SharedPreferences store of the app: the default store or a named one. Reads of a missing
 * key give the default (or "" for text); the int and long setters take the value first.
 */
class SpUtils private constructor(private val prefs: SharedPreferences) {

    fun getString(key: String): String = prefs.getString(key, "") ?: ""

    fun getText(key: String): String = getString(key)

    fun getInt(key: String, defValue: Int): Int = prefs.getInt(key, defValue)

    fun getLong(key: String, defValue: Long): Long = prefs.getLong(key, defValue)

    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    fun putString2(key: String, value: String?) = putString(key, value)

    fun putInt(value: Int, key: String) = prefs.edit().putInt(key, value).apply()

    fun putInt2(value: Int, key: String) = putInt(value, key)

    fun putLong(value: Long, key: String) = prefs.edit().putLong(key, value).apply()

    fun putLong2(value: Long, key: String) = putLong(value, key)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun putBoolean2(key: String, value: Boolean) = putBoolean(key, value)

    fun remove(key: String) = prefs.edit().remove(key).apply()

    fun remove2(key: String) = remove(key)

    fun clearAll() = prefs.edit().clear().apply()

    companion object {
        /** The application's default store (`<package>_preferences`). */
        @JvmStatic
        fun getDefault(): SpUtils = getInstance(MyApplication.getContext().packageName + "_preferences")

        @JvmStatic
        fun getInstance(): SpUtils = getDefault()

        /** The store with the given file name; an empty name is the default store. */
        @JvmStatic
        fun getInstance(name: String): SpUtils {
            if (name.isEmpty()) return getDefault()
            return SpUtils(MyApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE))
        }
    }
}
