package click

import android.view.View
import app.util.LayoutState
import com.sollenix.salvia.mvp.liveGift.View.LiveGiftBottomActivity

/** When the keyboard closes, the gift picker goes back from the custom count to the count list. */
class GiftKeyboardListener(val activity: LiveGiftBottomActivity) : LayoutState.StateListener {
    override fun onChanged(visible: Boolean) {
        if (!visible && !activity.isFinishing) {
            activity.binding.customCountLayout.visibility = View.GONE
            activity.binding.countListLayout.visibility = View.VISIBLE
        }
    }
}
