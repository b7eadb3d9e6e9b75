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
    var callback: Any? = null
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
}
