package app.util

import android.util.Log
import com.sollenix.salvia.entity.LiveMsgEntity

/** A live-room message the RTM channel refused (LiveRoomManager.sendMessage); it stays in lastMsgList. */
class HomeDelayedStarter(private val manager: LiveRoomManager, private val msg: LiveMsgEntity) : (Int) -> Unit {
    override fun invoke(code: Int) {
        Log.d("LiveRoomManager", "send failed ($code), type " + msg.type)
    }
}
