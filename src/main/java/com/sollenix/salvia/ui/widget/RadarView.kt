/*
 * Draws three fading rings a third of a cycle apart, driven by a repeating animator whose value,
 * fraction, runs from 0 to 1 every two seconds and redraws the view at each step. start begins it
 * only once; detaching cancels and drops the animator, so a later start can begin again.
 */
package com.sollenix.salvia.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * Rings that widen from the centre and fade out while a call is waiting to connect.
 */
class RadarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f * resources.displayMetrics.density
        color = 0xFFFFFFFF.toInt()
    }
    private var fraction = 0f
    private var animator: ValueAnimator? = null

    fun start() {
        if (animator != null) return
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 2000L
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                fraction = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        animator = null
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val maxRadius = minOf(width, height) / 2f
        for (ring in 0 until 3) {
            // Each ring is shifted by a third and wrapped, and its alpha falls from 255 to 0 as it
            // grows: at fraction 0.5 the rings sit at 0.5, about 0.83 and about 0.17 of maxRadius.
            val f = (fraction + ring / 3f) % 1f
            paint.alpha = ((1f - f) * 255).toInt()
            canvas.drawCircle(width / 2f, height / 2f, maxRadius * f, paint)
        }
    }
}
