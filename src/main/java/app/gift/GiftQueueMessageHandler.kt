/*
 * Callback behind GiftQueueManager.handler that maps message codes to manager actions. It returns
 * false, so the Handler's own handleMessage runs afterwards.
 */
package app.gift

import android.os.Handler
import android.os.Message
import android.util.Log

class GiftQueueMessageHandler(
    val manager: GiftQueueManager
) : Handler.Callback {
    // Message 1 shows the next gift; message 2 removes the first banner older than five seconds and checks again a second later.
    override fun handleMessage(msg: Message): Boolean {
        val what = msg.what
        if (what != 1) {
            if (what != 2) {
                return false
            }
            // Takes the same monitor as showNextGift, so the container's children do not change
            // while the sweep walks them.
            synchronized(this.manager) {
                val childCount = this.manager.container.childCount
                for (i in 0 until childCount) {
                    // The tag holds the millisecond time set by showNextGift. A banner stamped at
                    // 10,000 qualifies once the clock reaches 15,000.
                    val elapsed = System.currentTimeMillis() - this.manager.container.getChildAt(i).tag.toString().toLong()
                    if (elapsed >= 5000L) {
                        try {
                            this.manager.container.removeViewAt(i)
                            // Stopping after the removal keeps indices valid, because removeViewAt
                            // shifts later children down.
                            break
                        } catch (e: Exception) {
                            Log.e(this.manager.tag, e.toString())
                        }
                    }
                }
                // Message 2 reposts itself every second, so once the sweep is first sent it keeps
                // repeating.
                this.manager.handler.sendEmptyMessageDelayed(2, 1000L)
            }
        } else {
            try {
                this.manager.showNextGift()
            } catch (e: Exception) {
                Log.e(this.manager.tag, e.toString())
            }
        }
        return false
    }
}
