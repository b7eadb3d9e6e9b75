/*
 * Draws a white 1 dp outline with a black shadow along the top of the view, dipping into a V notch
 * at the horizontal centre; it draws nothing else.
 */
package com.sollenix.salvia.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.sollenix.salvia.R
import display.DensityUtils

class PoupBottomTipView(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs, 0) {
    
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Paint and Path are rebuilt on every draw; the shadow has radius 5 and sits 1 px down.
        val mPaint = Paint()
        val mPopUpBg = Path()
        mPaint.color = ContextCompat.getColor(context,R.color.white)
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = DensityUtils.dp2px(1f).toFloat()
        mPaint.setShadowLayer(5f, 0f, 1f, ContextCompat.getColor(context,R.color.black))
        mPopUpBg.reset()
        // The points run from the top-left, to 6 dp left of centre, to the centre 10 dp down, to 6
        // dp right of centre, then to the right edge 2 px down. close() then runs the last side
        // back along the top to the origin.
        mPopUpBg.moveTo(0f, 0f)
        mPopUpBg.lineTo((width / 2.0 - DensityUtils.dp2px(6f)).toFloat(), 0f)
        mPopUpBg.lineTo((width / 2.0).toFloat(), DensityUtils.dp2px(10f).toFloat())
        mPopUpBg.lineTo((width / 2.0 + DensityUtils.dp2px(6f)).toFloat(), 0f)
        mPopUpBg.lineTo(width.toFloat(), 2f)
        mPopUpBg.close()
        canvas.drawPath(mPopUpBg, mPaint)
    }

    
}
