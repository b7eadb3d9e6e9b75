package com.google.android.material.navigation

import android.animation.ValueAnimator
import com.sollenix.salvia.ui.activity.DiceGameActivity

/**
 * The app's animator listener that its caller builds under this name (an R8 lambda group;
 * Material holds no such class). [kind] picks the branch and [target] is cast to its owner.
 */
class a_2(val target: Any, val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            // The dice spin drives the progress bar from 0 to 100.
            1 -> (target as DiceGameActivity).let { activity ->
                activity.progressBar.progress = animator.animatedValue as Int
                // At the spin's end a roll already in lets the dice fall; a later one does so from DiceDetailCallback.
                if (activity.progressBar.progress >= 100 && activity.diceDetail != null) {
                    activity.stopAnimation()
                    activity.showDice(1)
                }
            }
        }
    }
}
