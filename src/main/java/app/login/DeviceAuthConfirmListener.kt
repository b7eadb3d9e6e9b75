/*
 * Dialog click listener that completes the device login on the owning DeviceAuthDialog. It passes
 * along the user id, the permission lists, the access token and the two possibly null expiration
 * dates captured at construction.
 */
package app.login

import android.content.DialogInterface
import com.facebook.login.DeviceAuthDialog
import java.util.Date

class DeviceAuthConfirmListener(
    val owner: DeviceAuthDialog,
    val userId: String,
    val permissions: DeviceAuthDialog.PermissionsLists,
    val accessToken: String,
    val expirationDate: Date?,
    val dataExpirationDate: Date?
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        this.owner.completeLogin(this.userId, this.permissions, this.accessToken, this.expirationDate, this.dataExpirationDate)
    }
}
