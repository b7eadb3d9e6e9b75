package app.util

import android.util.Log
import com.sollenix.salvia.entity.LiveMsgEntity

/** A live-room message reached the RTM channel (LiveRoomManager.sendMessage). */
class UpdateSendTimeTask(private val manager: LiveRoomManager, private val msg: LiveMsgEntity) : () -> Unit {
    override fun invoke() {
        Log.d("LiveRoomManager", "sent type " + msg.type + ", " + manager.lastMsgList.size + " sent so far")
    }
}
