package click

import android.app.Activity

/** Closes the gift picker when the room it was opened from closes ("live_gift_close_live"). */
class CloseLiveListener(val activity: Activity) : (String) -> Unit {
    override fun invoke(event: String) {
        if (!activity.isFinishing) {
            activity.finish()
        }
    }
}
