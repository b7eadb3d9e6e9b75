package app.rtm

import android.util.Log
import app.event.EventBus
import io.agora.rtm.RtmClientListener

/** The RTM client's connection events, as RtmManager creates the client with. */
class ClientListener : RtmClientListener {
    override fun onConnectionStateChanged(state: Int, reason: Int) {
        Log.d("MRTMManager", "onConnectionStateChanged state:$state reason:$reason")
        // Aborted: this account was logged in elsewhere or banned; the call and the room end on it.
        if (state == 5) EventBus.post("agora_login_fail", "agora_is_logout")
    }
}
