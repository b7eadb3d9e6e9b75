package app.listeners

import android.animation.ValueAnimator

import com.sollenix.salvia.ui.fragment.LiveBarrageFragment

// Animator update listener shared by several animations; type selects the behaviour.
class MultiAnimatorListener(val target: Any, val type: Int) :
    ValueAnimator.AnimatorUpdateListener {
    /**
     * The remaining (else) branch needs an animator producing Int
     * values. A mismatch throws ClassCastException.
     */
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (this.type) {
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
