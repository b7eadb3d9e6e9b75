/*
 * Routes a ValueAnimator's per-frame updates to one of two screens, chosen by the kind given at
 * construction. Kind 1 moves the tarot activity's card image by an animated Point. Any other kind
 * treats the animated value as a color Int and paints the live barrage fragment's background
 * drawable.
 */
package app.listeners

import android.animation.ValueAnimator

import com.sollenix.salvia.entity.Point
import com.sollenix.salvia.ui.activity.TarotDisabuseActivity
import com.sollenix.salvia.ui.fragment.LiveBarrageFragment

class AnimationUpdateRouter(
    private val target: Any,
    private val kind: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            1 -> {
                val activity = target as TarotDisabuseActivity
                val point = animator.animatedValue as Point
                // The Point's coordinates become float translations, which are offsets from the
                // view's laid-out position.
                activity.cardImage.translationX = point.x.toFloat()
                activity.cardImage.translationY = point.y.toFloat()
                return
            }
            else -> {
                val fragment = target as LiveBarrageFragment
                val _idx = LiveBarrageFragment.DEFAULT_FLAG
                val intValue = animator.animatedValue as Int
                // The recolored drawable is reassigned to countView, which may be null. background
                // must be non-null here.
                fragment.background!!.setColor(intValue)
                val textView = fragment.countView
                textView?.background = fragment.background
                return
            }
        }
    }

}
