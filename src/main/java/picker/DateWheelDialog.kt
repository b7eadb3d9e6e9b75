package picker

import android.app.Activity
import android.app.Dialog
import android.widget.ImageView
import android.widget.TextView
import com.sollenix.salvia.entity.BirthData
import com.sollenix.salvia.entity.date.LunarDate
import com.sollenix.salvia.entity.date.SolarDate
import com.sollenix.salvia.ui.widget.datePicker.DateWheelView
import java.util.Calendar

/**
 * The birthday picker: year, month and day wheels in a bottom sheet; its caller builds the views
 * and listeners, and the set*Date calls turn the wheels to a date in the solar or lunar calendar.
 */
class DateWheelDialog(val activity: Activity, val birthData: BirthData) {
    /** Told when the dialog closes with a date taken (CancelClickListener). */
    interface Callback {
        fun onDateSet(birthData: BirthData)
    }

    var callback: Callback? = null
    lateinit var dialog: Dialog
    lateinit var yearWheel: DateWheelView
    lateinit var monthWheel: DateWheelView
    lateinit var dayWheel: DateWheelView
    lateinit var cancelView: TextView
    lateinit var switchView: ImageView
    var isSolar = true
    var ignoreAge = false

    fun setSolarDate(date: SolarDate) {
        isSolar = true
        showDate(date.year, date.month, date.day)
    }

    fun setLunarDate(date: LunarDate) {
        isSolar = false
        showDate(date.year, date.month, date.day)
    }

    private fun showDate(year: Int, month: Int, day: Int) {
        yearWheel.setRange(1900, Calendar.getInstance().get(Calendar.YEAR))
        monthWheel.setRange(1, 12)
        dayWheel.setRange(1, if (isSolar) 31 else 30)
        yearWheel.value = year
        monthWheel.value = month
        dayWheel.value = day
    }

    /** The day wheel follows the chosen year and month (solar months have 28 to 31 days). */
    fun updateDays() {
        val day = dayWheel.value
        val max = if (isSolar) {
            val calendar = Calendar.getInstance()
            calendar.clear()
            calendar.set(yearWheel.value, monthWheel.value - 1, 1)
            calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        } else 30
        dayWheel.setRange(1, max)
        dayWheel.value = minOf(day, max)
    }

    /** The wheels' date becomes the birthday, in the calendar shown. */
    fun takeDate() {
        birthData.year = yearWheel.value
        birthData.month = monthWheel.value
        birthData.day = dayWheel.value
        birthData.setIsLunar(if (isSolar) 0 else 1)
    }
}
