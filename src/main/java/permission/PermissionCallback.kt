package permission

import java.util.ArrayList

/** The answer to a PermissionRequest. */
interface PermissionCallback {
    /** The permissions granted (at least one); allGranted when none of the request was denied. */
    fun onGranted(permissions: ArrayList<String>, allGranted: Boolean)

    /** The permissions denied; doNotAskAgain when the system no longer asks for one of them. */
    fun onDenied(permissions: ArrayList<String>, doNotAskAgain: Boolean) {
    }
}
