/*
 * Receives RTM call-invitation callbacks from the call manager it is registered on and republishes
 * some of them on EventBus, each wrapped in an InvitationInfo built from the invitation and an
 * error code. Accepted and refused local invitations and canceled remote invitations post with
 * code 0. Local and remote failures post their nonzero code under the same InvitationFailure key,
 * so a subscriber cannot tell them apart by key. Received-by-peer, local cancel, remote accept,
 * remote receive and remote refuse callbacks only log.
 */
package app.rtm

import android.util.Log
import app.event.EventBus
import com.sollenix.salvia.MyApplication
import io.agora.rtm.LocalInvitation
import io.agora.rtm.RemoteInvitation
import io.agora.rtm.RtmCallEventListener

/**
 * Forwards some RTM call events to EventBus as InvitationInfo under a string key; the rest are
 * only logged. A null invitation is dropped without posting.
 */
class CallEventListener : RtmCallEventListener {

    private var mContext = MyApplication.getInstance().applicationContext

    override fun onLocalInvitationAccepted(invitation: LocalInvitation?, response: String?) {
        Log.d("MRTMEventListener", "onLocalInvitationAccepted" + (response ?: ""))
        // 收到接听
        invitation?.let {
            // Code 0 marks a non-failure event here; subscribers match on the key string, so
            // renaming a key disconnects them.
            EventBus.post(
                InvitationInfo(it, 0),
                "onLocalInvitationAccepted",
                InvitationInfo::class.java
            )
        }
    }

    override fun onLocalInvitationCanceled(invitation: LocalInvitation?) {
        Log.d("MRTMEventListener", "onLocalInvitationCanceled")
    }

    override fun onLocalInvitationFailure(invitation: LocalInvitation?, errorCode: Int) {
        Log.d("MRTMEventListener", "onLocalInvitationFailure")
        // A zero code returns before posting, so InvitationFailure subscribers see only nonzero
        // codes; e.g. errorCode 0 posts nothing, while errorCode 5 posts
        // InvitationInfo(invitation, 5).
        if (errorCode == 0) return
        invitation?.let {
            EventBus.post(InvitationInfo(it, errorCode), "InvitationFailure", InvitationInfo::class.java)
        }
    }

    override fun onLocalInvitationReceivedByPeer(invitation: LocalInvitation?) {
        Log.d("MRTMEventListener", "onLocalInvitationReceivedByPeer")
    }

    override fun onLocalInvitationRefused(invitation: LocalInvitation?, response: String?) {
        Log.d("MRTMEventListener", "onLocalInvitationRefused" + (response ?: ""))
        invitation?.let {
            EventBus.post(
                InvitationInfo(it, 0),
                "onLocalInvitationRefused",
                InvitationInfo::class.java
            )
        }
    }

    override fun onRemoteInvitationAccepted(invitation: RemoteInvitation?) {
        Log.d("MRTMEventListener", "onRemoteInvitationAccepted")
    }

    override fun onRemoteInvitationCanceled(invitation: RemoteInvitation?) {
        Log.d("MRTMEventListener", "onRemoteInvitationCanceled")
        invitation?.let {
            // Unlike the other keys, this one carries an Observer suffix, so subscribers must use
            // this exact string.
            EventBus.post(
                InvitationInfo(it, 0),
                "onRemoteInvitationCanceledObserver",
                InvitationInfo::class.java
            )
        }
    }

    override fun onRemoteInvitationFailure(invitation: RemoteInvitation?, errorCode: Int) {
        Log.d("MRTMEventListener", "InvitationFailure")
        // This is the same zero guard as the local failure path, and it posts under the same
        // shared key.
        if (errorCode == 0) return
        invitation?.let {
            EventBus.post(InvitationInfo(it, errorCode), "InvitationFailure", InvitationInfo::class.java)
        }
    }

    override fun onRemoteInvitationReceived(invitation: RemoteInvitation?) {
        Log.d("MRTMEventListener", "onRemoteInvitationReceived,返回给被叫：收到一个呼叫邀请。")
    }

    override fun onRemoteInvitationRefused(invitation: RemoteInvitation?) {
        Log.d("MRTMEventListener", "onLocalInvitationRefused")
    }

}
