/*
 * Permission names are gathered through the permission overloads, then request either answers at
 * once, when all are held, or adds a headless fragment to the host. That fragment shows the system
 * dialog once, removes itself when the answer arrives, and passes the answer to answer, which
 * splits it into granted and denied lists for the callback. Since permissions and callback are set
 * only by request, a fragment found without a callback removes itself without asking.
 */
package permission

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Asks for runtime permissions on behalf of a screen: the ones already held are reported at once;
 * the rest go to the system dialog, whose answer reaches the callback.
 */
class PermissionRequest(private val activity: Activity?) {
    private val permissions = ArrayList<String>()

    fun permission(permission: String): PermissionRequest = apply { permissions.add(permission) }

    fun permission(permissions: List<String>): PermissionRequest = apply { this.permissions.addAll(permissions) }

    fun permission(vararg groups: Array<String>): PermissionRequest = apply { groups.forEach { permissions.addAll(it) } }

    fun request(callback: PermissionCallback) {
        // With no activity nothing is asked and the callback is never called.
        val host = activity ?: return
        if (PermissionChecker.isGranted(host, permissions)) {
            // This list is a plain copy and may hold repeats; only the dialog paths apply
            // distinct.
            callback.onGranted(ArrayList(permissions), true)
            return
        }
        if (host is FragmentActivity) {
            val fragment = RequestFragment()
            fragment.permissions = permissions.distinct().toTypedArray()
            fragment.callback = callback
            host.supportFragmentManager.beginTransaction().add(fragment, RequestFragment.TAG).commitAllowingStateLoss()
        } else {
            val fragment = PlatformRequestFragment()
            fragment.permissions = permissions.distinct().toTypedArray()
            fragment.callback = callback
            // The platform fragment is added under the same tag as RequestFragment.
            host.fragmentManager.beginTransaction().add(fragment, RequestFragment.TAG).commitAllowingStateLoss()
        }
    }

    /** Headless fragment that carries one system permission dialog and hands its answer on. */
    class RequestFragment : Fragment() {
        var permissions: Array<String> = emptyArray()
        var callback: PermissionCallback? = null
        /**
         * Keeps the dialog from launching again when onStart runs a second time.
         */
        private var launched = false

        private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            val host = activity
            // The host is read before the removal is committed.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            // A permission counts as granted here only when the result map holds true for it.
            answer(host, permissions, callback) { result[it] == true }
        }

        override fun onStart() {
            super.onStart()
            if (callback == null) {
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            } else if (!launched) {
                launched = true
                launcher.launch(permissions)
            }
        }

        companion object {
            const val TAG = "permission.request"
        }
    }

    /** The same for a host that is not a FragmentActivity, on the platform's fragments. */
    @Suppress("DEPRECATION")
    class PlatformRequestFragment : android.app.Fragment() {
        var permissions: Array<String> = emptyArray()
        var callback: PermissionCallback? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            if (callback == null) fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            else requestPermissions(permissions, 0)
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            val host = activity
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            // The system's arrays are matched by name: a name it did not return gives index -1,
            // getOrNull gives null, and the permission counts as not granted unless answer's own
            // check finds it held.
            answer(host, this.permissions, callback) { grantResults.getOrNull(permissions.indexOf(it)) == PackageManager.PERMISSION_GRANTED }
        }
    }

    companion object {
        /** Hands the system dialog's answer to the callback: the granted ones, then the denied ones. */
        private fun answer(host: Activity?, permissions: Array<String>, cb: PermissionCallback?, result: (String) -> Boolean) {
            val granted = ArrayList<String>()
            val denied = ArrayList<String>()
            for (p in permissions) {
                // The checker is asked as well, so a permission that is held lands in granted even
                // when the dialog's result said otherwise.
                if (result(p) || (host != null && PermissionChecker.isGranted(host, listOf(p)))) granted.add(p) else denied.add(p)
            }
            if (cb == null) return
            // allGranted is true only with nothing denied; when all are denied onGranted is not
            // called at all.
            if (granted.isNotEmpty()) cb.onGranted(granted, denied.isEmpty())
            if (denied.isNotEmpty()) {
                // True when any denied permission has no rationale left to show; with no host it
                // is false.
                val never = host != null && denied.any { !ActivityCompat.shouldShowRequestPermissionRationale(host, it) }
                cb.onDenied(denied, never)
            }
        }

        /** Opens this app's page in the system settings, where denied permissions can be granted. */
        @JvmStatic
        fun openSettings(activity: Activity?, permissions: List<String>?) {
            val host = activity ?: return
            // Opens the details page of this app's package.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", host.packageName, null))
            host.startActivity(intent)
        }
    }
}
