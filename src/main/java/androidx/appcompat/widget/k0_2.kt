package androidx.appcompat.widget

import android.view.View
import com.sollenix.salvia.ui.activity.DelayedAnimatorListener
import com.sollenix.salvia.ui.activity.TarotDivineGameActivity
import com.sollenix.salvia.ui.activity.VoiceActivity
import com.sollenix.salvia.ui.activity.VoiceTokenRenewRunnable

/**
 * The app's deferred UI steps that its callers post under this name (an R8 lambda group; appcompat
 * holds no such class). [kind] picks the step and [target] is cast to its owner.
 */
class k0_2(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // The reading has arrived; the intro animation set up for it plays once.
            26 -> (target as TarotDivineGameActivity).loadingAnimation.playAnimation()
            // The peer joined the call's channel: counted with this side's own join, as a join.
            28 -> VoiceTokenRenewRunnable(target as VoiceActivity.VoiceEventHandler, 1).run()
            // The dealt card has landed: the deck to pick from shows (each card: DispatchClickListener 9).
            27 -> (target as DelayedAnimatorListener).activity.let { activity ->
                activity.cardImage.visibility = View.GONE
                activity.cardScrollView.visibility = View.VISIBLE
                activity.hintText.visibility = View.VISIBLE
            }
        }
    }
}
