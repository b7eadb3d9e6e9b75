package app.rtm

import android.util.Log
import io.agora.rtm.RtmClientListener

/** The RTM client's connection events, as RtmManager creates the client with. */
class ClientListener : RtmClientListener {
    override fun onConnectionStateChanged(state: Int, reason: Int) {
        Log.d("MRTMManager", "onConnectionStateChanged state:$state reason:$reason")
    }
}
