/*
 * Lays out one page of data as rows of text cells and swaps pages on horizontal flings. setData
 * and each fling both go through showPage, which clamps the page, clears the old views and builds
 * rows of four cells from that page's slice of data. The gesture detector is fed from both
 * onInterceptTouchEvent and onTouchEvent, and currentPage keeps the page between calls.
 */
package com.sollenix.salvia.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView
import unnamed.MultiHandler
import kotlin.math.abs

/**
 * A grid shown one page at a time (pageSize items, four to a row); a horizontal fling turns the
 * page. A tap on a cell reaches onItemClickListener with the item's index in the whole list.
 */
class PageGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    interface OnPositionListener {
        fun onPosition(index: Int)
    }

    var currentPage = 0
    var pageSize = 8
    var onItemClickListener: OnItemClickListener? = null
    private var data: List<*> = emptyList<Any?>()
    private val columns = 4
    private val cellClick: OnItemClickListener = MultiHandler(this, 0)
    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (abs(velocityX) < abs(velocityY)) return false
            // A leftward fling (negative velocityX) asks for the next page; showPage clamps, so a
            // fling past either end rebuilds the same page.
            showPage(if (velocityX < 0) currentPage + 1 else currentPage - 1)
            return true
        }
    })

    init {
        orientation = VERTICAL
    }

    fun setData(list: List<*>) {
        data = list
        showPage(currentPage)
    }

    fun setOnItemClickListener(listener: OnPositionListener) {
        onItemClickListener = object : OnItemClickListener {
            override fun onItemClick(position: Int) = listener.onPosition(position)
        }
    }

    private fun showPage(page: Int) {
        // Page count rounded up and never below one: 10 items at pageSize 8 give (10 + 7) / 8 = 2
        // pages, and an empty list still gives 1.
        val pages = maxOf(1, (data.size + pageSize - 1) / pageSize)
        currentPage = page.coerceIn(0, pages - 1)
        removeAllViews()
        var row: LinearLayout? = null
        val start = currentPage * pageSize
        // For page 1 of those 10 items start is 8 and min(8, 2) builds 2 cells; empty data builds
        // none.
        for (position in 0 until minOf(pageSize, data.size - start)) {
            if (position % columns == 0) {
                row = LinearLayout(context)
                addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            }
            val cell = TextView(context)
            cell.text = data[start + position].toString()
            cell.gravity = Gravity.CENTER
            cell.maxLines = 3
            val padding = (8 * resources.displayMetrics.density).toInt()
            cell.setPadding(padding, padding, padding, padding)
            // The lambda captures position, the cell's index within the current page.
            cell.setOnClickListener { cellClick.onItemClick(position) }
            // Zero width with weight 1 shares the row evenly among its cells; row is set here
            // because position 0 always starts one.
            row!!.addView(cell, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        gestures.onTouchEvent(ev)
        // Passing on super's result leaves taps to the cells while the detector still watches the
        // stream for flings.
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = gestures.onTouchEvent(event) || super.onTouchEvent(event)
}
