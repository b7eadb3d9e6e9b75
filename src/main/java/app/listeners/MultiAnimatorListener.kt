package app.listeners

import android.animation.ValueAnimator

import com.sollenix.salvia.ui.fragment.LiveBarrageFragment

// Animator update listener shared by several animations; type selects the behaviour.
class MultiAnimatorListener(val target: Any, val type: Int) :
    ValueAnimator.AnimatorUpdateListener {
    /**
     * Types 1 and 0 need an animator producing Float values, and the else branch one producing Int
     * values. A mismatch throws ClassCastException.
     */
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (this.type) {
            1 -> {
                val fader = this.target as ViewFader
                val value = animator.animatedValue as Float
                // All three views get the same alpha, and a null view is skipped.
                fader.firstFadeView?.alpha = value
                fader.secondFadeView?.alpha = value
                fader.thirdFadeView?.alpha = value
            }
            0 -> {
                val viewFader = this.target as ViewFader
                viewFader.updateValue(animator.animatedValue as Float)
            }
            else -> {
                val liveBarrageFragment = this.target as LiveBarrageFragment
                val value = animator.animatedValue as Int
                liveBarrageFragment.background!!.setColor(value)
                // The count view gets the very same drawable that was just recoloured.
                liveBarrageFragment.countView?.background = liveBarrageFragment.background
            }
        }
    }
}
