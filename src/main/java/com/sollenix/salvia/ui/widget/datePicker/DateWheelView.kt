package com.sollenix.salvia.ui.widget.datePicker

import android.content.Context
import android.util.AttributeSet

/**
 * A wheel of the whole numbers from minValue to maxValue, for a year, a month or a day.
 */
class DateWheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WheelView(context, attrs) {
    var minValue = 1
        private set

    fun setRange(min: Int, max: Int) {
        minValue = min
        items = (min..max).map { it.toString() }
    }

    var value: Int
        get() = minValue + currentItem
        set(v) {
            currentItem = v - minValue
        }
}
