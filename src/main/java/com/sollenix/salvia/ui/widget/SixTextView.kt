/*
 * Draws a pointy-top hexagon filled with fillColor and outlined with borderColor, with the text
 * centred inside it, on top of what the text view itself draws in super.onDraw. onMeasure and
 * onSizeChanged both shrink mWidth and mHeight to the smaller side so the shape stays regular.
 * onDraw moves the origin to that square's centre before drawing. When attributes are given, the
 * border colour, border width and fill come from the styleable, defaulting to black, 2 and white.
 */
package com.sollenix.salvia.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.Log
import com.sollenix.salvia.R
import kotlin.math.cos
import kotlin.math.sin

// the style attribute is passed on to the superclass
class SixTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyleAttr) {
    var mWidth = 0
    var mHeight = 0
    private val paint: Paint
    /**
     * These field defaults apply only when no attributes are given; they are ARGB colours with
     * alpha 0 and 1, so nearly invisible.
     */
    var fillColor = Color.argb(0, 252, 112, 34)
    var borderColor = Color.argb(1, 255, 143, 44)
    var borderWidth = 2f
    
    init {
        paint = Paint()
        paint.isAntiAlias = true
        if (attrs != null) {
            val typedArray = context.theme.obtainStyledAttributes(
                attrs, R.styleable.SixTextView,
                0, 0
            )
            borderWidth = typedArray.getDimension(1,2f)
            borderColor = typedArray.getColor(0, Color.BLACK)
            fillColor = typedArray.getColor(2,Color.WHITE)
            typedArray.recycle()
        }
    }
    
    
    fun drawHexagon(canvas:Canvas) {
        val path = Path()
        // Radius to the vertices, kept borderWidth inside half the width so the stroke stays in
        // view; e.g. width 100 and border 2 give 48.
        val length = (mWidth / 2f - borderWidth);
        path.moveTo(0f, 0f - length);
        // Seven points at 60-degree steps from the top vertex; index 6 lands back on index 0 and
        // closes the outline. With length 48, index 1 is (41.6, -24).
        for (index in 0..6) {
            path.lineTo((length * sin(Math.PI * index / 3)).toFloat(),(0 - (length * cos(Math.PI * index / 3))).toFloat());
        }
        canvas.drawPath(path, paint)
    }
    
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The translation is not restored, so all later drawing here uses the centre as origin.
        canvas.translate(mWidth / 2f, mHeight / 2f)
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.color = fillColor;
      drawHexagon(canvas)
        paint.style = Paint.Style.STROKE
        paint.color = borderColor
        paint.strokeWidth = borderWidth;
       drawHexagon(canvas)
        paint.style = Paint.Style.FILL
        paint.color = textColors.defaultColor
        paint.textSize = getTextSize()
        paint.strokeWidth = 1f;
        val fontMetrics = paint.fontMetrics
        // A baseline that centres the glyph box on the origin: ascent -30 and descent 8 give y =
        // 11.
        val y = ((-fontMetrics.ascent) / 2f - fontMetrics.descent / 2f)
        val x = -paint.measureText(text.toString()) / 2f
        canvas.drawText(text.toString(), x, y, paint)
    }
    
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        
        mWidth = MeasureSpec.getSize(widthMeasureSpec)
        Log.d("SixTextView","onMxeasure width:${mWidth}")
        mHeight = MeasureSpec.getSize(heightMeasureSpec)
        Log.d("SixTextView","onMeasure height:${mHeight}")
        // Only the fields are squared here; the measured size set by super.onMeasure stays as it
        // was.
        mWidth = if (mWidth > mHeight) mHeight else mWidth;
        mHeight = mWidth;
    }
    
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The actual size replaces the onMeasure values and is again squared to the smaller side.
        mWidth = w;
        Log.d("SixTextView","onMeasure width:${w}")
        mHeight = h;
        Log.d("SixTextView","onMeasure height:${h}")
        
        mWidth = if (mWidth > mHeight) mHeight else mWidth;
        mHeight = mWidth;
    }
}
