/*
 * Draws a list of strings as rows centred on currentItem and turns vertical drags into whole-row
 * steps. Every change of currentItem, from a drag, from a shrinking list or from a caller, passes
 * through its setter, which clamps it into the list and tells each listener the old and new index.
 * A row is twice the text size tall, so text size and visibleItems set the measured height.
 */
package com.sollenix.salvia.ui.widget.datePicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A vertical wheel of text items: the current item sits in the middle between visibleItems / 2
 * neighbours above and below; dragging by one row height moves to the next item, around the
 * ends when cyclic. Each change goes to changingListeners.
 */
open class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnWheelChangedListener {
        fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int)
    }

    val changingListeners = ArrayList<OnWheelChangedListener>()
    var items: List<String> = emptyList()
        set(value) {
            field = value
            // Shrinking the list moves the index onto the last item, or 0 when empty, through the
            // setter so listeners hear of it.
            if (currentItem >= value.size) currentItem = maxOf(0, value.size - 1)
            invalidate()
        }
    var currentItem = 0
        set(value) {
            val old = field
            field = if (items.isEmpty()) 0 else value.coerceIn(0, items.size - 1)
            // Listeners are called over a copy, so one may add or remove listeners while being
            // told.
            if (old != field) for (listener in ArrayList(changingListeners)) listener.onChanged(this, old, field)
            invalidate()
        }
    private var visibleItems = 5
    private var cyclic = false
    private var dragStart = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 18f * resources.displayMetrics.scaledDensity
    }

    fun setItemTextSize(px: Int) {
        paint.textSize = px.toFloat()
        invalidate()
    }

    fun setVisibleItems(count: Int) {
        visibleItems = count
        requestLayout()
    }

    fun setCyclic(cyclic: Boolean) {
        this.cyclic = cyclic
    }

    private fun rowHeight(): Float = paint.textSize * 2f

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = (rowHeight() * visibleItems).toInt()
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        if (items.isEmpty()) return
        val row = rowHeight()
        val middle = height / 2f
        for (offset in -(visibleItems / 2)..(visibleItems / 2)) {
            var index = currentItem + offset
            // With 10 items, currentItem 0 and offset -2, cyclic draws item 8; otherwise that row
            // stays blank.
            if (cyclic) index = Math.floorMod(index, items.size) else if (index !in items.indices) continue
            paint.alpha = if (offset == 0) 255 else 110
            // Dropping the baseline by a third of the text size puts the text roughly on the row's
            // centre.
            canvas.drawText(items[index], width / 2f, middle + offset * row + paint.textSize / 3f, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> dragStart = event.y
            MotionEvent.ACTION_MOVE -> {
                // toInt cuts toward zero, so only whole rows count: with 36 px rows an 80 px
                // upward drag makes 2 steps.
                val steps = ((dragStart - event.y) / rowHeight()).toInt()
                if (steps != 0 && items.isNotEmpty()) {
                    // Moving dragStart by the rows used keeps the leftover 8 px for the next move,
                    // so slow drags still add up; past an end a non-cyclic target is clamped by
                    // the setter.
                    dragStart -= steps * rowHeight()
                    val target = currentItem + steps
                    currentItem = if (cyclic) Math.floorMod(target, items.size) else target
                }
            }
        }
        return true
    }
}
