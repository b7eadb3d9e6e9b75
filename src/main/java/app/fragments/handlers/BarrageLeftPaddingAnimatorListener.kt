/*
 * When the attached animation ends, sets the fragment's count view padding to 25dp left, 3dp top,
 * 10dp right and 3dp bottom, with each value converted to pixels by DensityUtils.dp2px; start,
 * cancel and repeat do nothing.
 */
package app.fragments.handlers

import android.animation.Animator
import display.DensityUtils
import com.sollenix.salvia.ui.fragment.LiveBarrageFragment

class BarrageLeftPaddingAnimatorListener(private val fragment: LiveBarrageFragment) :
    Animator.AnimatorListener {


    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        val countView = fragment.countView
        // A fragment without a count view is skipped.
        if (countView != null) {
            countView.setPadding(
                DensityUtils.dp2px(25f), DensityUtils.dp2px(3f), DensityUtils.dp2px(
                    10f
                ), DensityUtils.dp2px(3f)
            )
        }
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
