/*
 * Turns a peers-online query for one peer id into an integer callback. It passes 1 when the map
 * marks that peer online and 0 otherwise, which includes a null map or a missing entry. On a
 * nonzero failure it reports the code and asks the manager to recheck the current user's own
 * presence.
 */
package app.rtm

import android.util.Log
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback

class PeerOnlineCallback(
    private val peerId: String?,
    onOnlineResult: (Int) -> Unit,
    onError: (Int) -> Any?,
    private val rtmManager: RtmManager
) : ResultCallback<Map<String, Boolean>> {

    private val onOnlineResult: (Int) -> Unit = onOnlineResult
    private val onError: ((errCode: Int) -> Any?) = onError

    override fun onFailure(errorInfo: ErrorInfo) {
        Log.d("MRTMManager", "queryPeersOnlineStatus-onFailure $peerId $errorInfo")
        errorInfo.also {
            if (it.errorCode != 0
            ) {
                onError(it.errorCode)
                rtmManager.checkPeerOnline()
            }
        }
    }

    override fun onSuccess(peerStatus: Map<String, Boolean>?) {
        Log.d("MRTMManager", "queryPeersOnlineStatus-onSuccess $peerId ${peerStatus?.get(peerId)}")
        if (peerStatus?.get(peerId) == true) {
            onOnlineResult(1)
        } else {
            onOnlineResult(0)
        }
    }

}
