package picker

import com.sollenix.salvia.ui.widget.datePicker.WheelView

/** A new month changes the number of days on the day wheel. */
class WheelMonthListener(private val dialog: DateWheelDialog) : WheelView.OnWheelChangedListener {
    override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
        dialog.updateDays()
    }
}
