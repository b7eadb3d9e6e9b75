/*
 * Retries device authorization on click. It builds a fresh content view and puts it into the
 * owner's dialog, if there is one. It then restarts login only when the owner still holds a
 * request.
 */
package app.login

import android.content.DialogInterface
import com.facebook.login.DeviceAuthDialog

class DeviceAuthRetryListener(
    val owner: DeviceAuthDialog
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val contentView = this.owner.initializeContentView(false)
        val dialog2 = this.owner.dialog
        if (dialog2 != null) {
            dialog2.setContentView(contentView)
        }
        val loginRequest = this.owner.request
        if (loginRequest != null) {
            this.owner.startLogin(loginRequest)
        }
    }
}
