package com.sollenix.salvia.ui.activity

import android.util.Log
import app.api.ApiClient
import app.rx.IoScheduler
import com.sollenix.salvia.R
import com.sollenix.salvia.entity.ConnectBody
import mainthread.MainThreadScheduler

/**
 * The call's RTM results, each as an Int: [kind] 0 gets the peer's online state (1 or 0) from
 * PeerOnlineCallback, 1 the error code of a failed invitation send, 2 that of a failed RTM
 * channel join.
 */
class VoiceActivityRequestCallback(private val activity: VoiceActivity, private val kind: Int) : (Int) -> Unit {
    override fun invoke(value: Int) {
        if (activity.isFinishing) {
            return
        }
        when (kind) {
            // The server is asked to set up the call with the peer's online state; its answer
            // (token, channel, or a refusal) goes to VoiceInviteCallback.
            0 -> ApiClient(0).service.connectChat(ConnectBody(activity.peerUid ?: "", value.toString(), activity.sourceTag))
                .subscribeOn(IoScheduler.io)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(VoiceInviteCallback(activity))
            // The peer never got the invitation, so the call cannot go on.
            1 -> {
                activity.showToast(activity.getString(R.string.voice_call_failed))
                activity.endCall(7, "sendLocalInvitation_$value")
            }
            // The voice channel itself is joined; only the in-call messages are missing.
            else -> Log.i(activity.logTag, "rtm joinChannel failed: $value")
        }
    }
}
