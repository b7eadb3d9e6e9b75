/*
 * Permissions asked for together; CALENDAR holds calendar read and write.
 */
package permission

import android.Manifest

object PermissionGroups {
    object Group {
        @JvmField
        val CALENDAR = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
    }
}
