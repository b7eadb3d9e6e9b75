package com.sollenix.salvia.ui.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.fragment.app.Fragment
import app.api.ApiException
import app.api.BaseObserver
import com.google.gson.JsonObject

class LiveChannelFragment : Fragment() {

    class JsonResultCallback : BaseObserver<Any>() {
        override fun onFailure(e: ApiException) {
        }

        override fun onStart() {
        }

        override fun onSuccess(jsonElement: Any) {
            val jsonObject = jsonElement as JsonObject
        }
    }

    inner class FadeOutListener : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {

        }

        override fun onAnimationEnd(animator: Animator) {
            // When the display animation ends, the banner fades from fully opaque to transparent
            // over 500 ms at a constant rate.
            val fadeAnimator = ObjectAnimator.ofFloat(enterBannerView, "alpha", 1f, 0f).apply {
                interpolator = LinearInterpolator()
                duration = 500
            }
            fadeAnimator.start()
            fadeAnimator.addListener(FadeEndListener())
        }

        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationRepeat(animator: Animator) {
        }

        inner class FadeEndListener : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
            }

            /**
             * Marks the banner free before the next queued entry is shown. The view is hidden only
             * when the queue has drained, so back-to-back entries reuse the visible banner.
             */
            override fun onAnimationEnd(animator: Animator) {
                isEnterBannerShowing = false
                if (enterQueue.isNotEmpty()) {
                    val i = enterQueue.removeFirst()
                    showEnterBanner(i)
                } else {
                    enterBannerView.visibility = View.GONE
                }
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {

          }

        }
    }
}
