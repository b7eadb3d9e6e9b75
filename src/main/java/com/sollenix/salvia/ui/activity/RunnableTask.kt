/*
 * Runnable whose work is picked by kind, with target and argument cast for each kind. Kinds 0, 1
 * and 3 are handled, and any other kind does nothing.
 */
package com.sollenix.salvia.ui.activity

import android.widget.Toast
import app.rtm.InvitationInfo
import app.rtm.RtmManager
import com.sollenix.salvia.ui.fragment.LiveChannelFragment
import com.sollenix.salvia.ui.widget.dialog.NewcomerBenefitsDialog
import io.agora.rtm.RtmChannelMember

class RunnableTask(private val kind: Int, private val target: Any, private val argument: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val callback = this.target as VoiceActivity
                val invitationInfo = this.argument as InvitationInfo?
                if (invitationInfo != null) {
                    val activity = callback
                    if (!activity.isFinishing && activity.rtcEngine != null) {
                        activity.showToast(activity.getResources().getString(2131952512))
                        // A failure while leaving the channel is only printed, so finishCall still
                        // runs.
                        try {
                            RtmManager.getInstance().leaveChannel(activity.rtcEngine!!, { Unit }, { _: Int -> Unit })
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                        }
                        activity.finishCall()
                    }
                }
            }
            1 -> {
                val listener = this.target as LiveChannelFragment
                val member = this.argument as RtmChannelMember
                // The member's userId must be a decimal integer string, or parseInt throws.
                val userId = java.lang.Integer.parseInt(member.userId)
                listener.onMemberRemoved(userId)
            }
            3 -> {
                val dialog = this.target as NewcomerBenefitsDialog
                val message = this.argument as String
                // Duration 0 is the short toast length.
                Toast.makeText(dialog.getContext(), message, 0).show()
            }
        }
    }
}
