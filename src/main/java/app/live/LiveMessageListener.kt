package app.live

import android.view.SurfaceView
import com.sollenix.salvia.entity.LiveMsgEntity

/**
 * What the live channel screen tells its host (LiveRoomActivity): room messages for the barrage,
 * the join, a leave, a new room image and the remote video surface.
 */
interface LiveMessageListener {
    fun onMessage(entity: LiveMsgEntity?)

    /** The RTC join succeeded. */
    fun refresh()

    /** The room is being left after a refused entry or a lost RTM join. */
    fun onLeave()

    /** A room image: a type 4 message or a picked background. */
    fun onImage(image: String)

    fun showRemoteVideo(surface: SurfaceView)
}
