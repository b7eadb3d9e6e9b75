/*
 * Handles the record-permission result for a VoiceRecordController. When permission is granted, it
 * creates the AAC recorder once, keeps the screen on, starts recording and clears isPressedDown.
 * When it is refused, it shows an error toast and opens the settings screen for RECORD_AUDIO.
 */
package app.util

import android.view.WindowManager
import android.widget.Toast
import permission.PermissionCallback
import permission.PermissionList
import permission.PermissionRequest
import com.netease.nimlib.sdk.media.record.AudioRecorder
import com.netease.nimlib.sdk.media.record.RecordType
import com.sollenix.salvia.R

class RecordPermissionListener constructor(weakReference: VoiceRecordController) :
    PermissionCallback {
    val recordController = weakReference
    override fun onGranted(perms: ArrayList<String>, pass: Boolean) {
        if (pass) {
            if (recordController.recorder == null) {
                // The controller is passed in as the recorder's callback. A recorder created by an
                // earlier grant is reused rather than replaced.
                recordController.recorder = AudioRecorder(
                    recordController.activity, RecordType.AAC, 360 / 3,
                    recordController
                )
            }
            recordController.activity.window.setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            )
            recordController.recorder?.startRecord()
            // The pressed flag is cleared only after startRecord has been called.
            recordController.isPressedDown = false
        } else {
            Toast.makeText(
                recordController.activity,
                recordController.activity.getString(R.string.error_request_record_permission),
                Toast.LENGTH_SHORT
            ).show()
            val requestRecordPermission: ArrayList<String> =
                PermissionList.of(arrayOf(android.Manifest.permission.RECORD_AUDIO))
            PermissionRequest.openSettings(
                recordController.activity,
                requestRecordPermission
            )
        }
    }

    /**
     * Does nothing here; a refusal is handled by the pass == false branch of onGranted.
     */
    override fun onDenied(reqCode: ArrayList<String>, granted: Boolean) {

    }

}
