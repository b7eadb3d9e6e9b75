package picker

import com.sollenix.salvia.ui.widget.datePicker.WheelView

/** A new year changes the days February has. */
class WheelYearListener(private val dialog: DateWheelDialog) : WheelView.OnWheelChangedListener {
    override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
        dialog.updateDays()
    }
}
