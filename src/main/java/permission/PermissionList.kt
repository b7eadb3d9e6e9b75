/*
 * Copies the given permissions into a new list, leaving out nulls.
 */
package permission

import java.util.ArrayList

object PermissionList {
    @JvmStatic
    fun of(permissions: Array<out String?>): ArrayList<String> = ArrayList(permissions.filterNotNull())
}
