package com.sollenix.salvia.ui.activity

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.Toast
import app.rtm.InvitationInfo
import app.rtm.RtmManager
import com.sollenix.salvia.ui.fragment.LiveChannelFragment
import com.sollenix.salvia.ui.widget.dialog.NewcomerBenefitsDialog
import io.agora.rtm.RtmChannelMember
import peer.PeerOwnerHolder
import peer.PeerSession
import peer.RtmPeerPool

/**
 * kind picks the branch and fixes the types target and argument must have.
 */
class RunnableTask(private val kind: Int, private val target: Any, private val argument: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val callback = this.target as VoiceActivity.VoiceJoinCallback
                val invitationInfo = this.argument as InvitationInfo?
                if (invitationInfo != null) {
                    val activity = callback.getVoiceActivity()
                    if (!activity.isFinishing && activity.rtcEngine != null) {
                        activity.showToast(activity.getResources().getString(2131952512))
                        // A failure leaving the call is printed, and finishCall still runs.
                        try {
                            RtmManager.getInstance().leaveCall(activity.rtcEngine, { Unit }, { _: Int -> Unit })
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                        }
                        activity.finishCall()
                    }
                }
            }
            1 -> {
                val listener = this.target as LiveChannelFragment.LiveChannelMemberListener
                val member = this.argument as RtmChannelMember
                // userId must be a decimal integer, or parseInt throws NumberFormatException.
                val userId = java.lang.Integer.parseInt(member.userId)
                listener.getLiveChannelFragment().onMemberRemoved(userId)
            }
            2 -> {
                val view = this.target as View
                val container = this.argument as FrameLayout
                view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), com.sollenix.salvia.R.anim.toast_exit))
                container.removeView(view)
            }
            3 -> {
                val dialog = this.target as NewcomerBenefitsDialog
                val message = this.argument as String
                Toast.makeText(dialog.getContext(), message, 0).show()
            }
            else -> {
                val pool = this.target as RtmPeerPool
                val session = this.argument as PeerSession
                // Locking on the pool keeps the pending-to-active move and the reprocessing in one
                // step for other code locking the same pool.
                synchronized(pool) {
                    // Move the session from pending to active, then reprocess it and every previously active session
                    val previous = java.util.HashSet(pool.getActiveSessions())
                    // The copy in previous is taken before the session is added, so the loop below
                    // is unaffected by that change.
                    pool.getPendingSessions().remove(session)
                    pool.getActiveSessions().add(session)
                    val tag = session.getTag()
                    var keep = false
                    // The tag's entry is dropped unless the tag has an owner whose ownerRef is
                    // alive.
                    if (tag != null) {
                        val owner = tag.getOwner()
                        if (owner != null && (owner as PeerOwnerHolder).ownerRef.isAlive()) {
                            keep = true
                        }
                    }
                    if (!keep && session.getTag()?.key() != null) {
                        pool.getTagSessions().remove(session.getTag()?.key())
                    }
                    // The moved session is processed before every previously active one.
                    pool.processSession(session)
                    for (prevSession in previous) {
                        pool.processSession(prevSession)
                    }
                }
            }
        }
    }
}
