/*
 * Handles the two clicks of the profile setup screen, chosen by index. Index 0 builds a bottom
 * date wheel dialog by hand: it sets the window, inflates the layout, sets up the wheels and hooks
 * up the year, month, cancel and switch listeners. It then fills in either a default date or the
 * stored birthday, and shows the dialog. Any other index stores a logged-in flag and moves on to
 * the main screen. The wheel setup must finish before setSolarDate or setLunarDate is called,
 * because those calls run on the wheels already assigned to dateDialog.
 */
package com.sollenix.salvia.ui.activity

import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import display.DensityUtils
import app.util.SpUtils

import com.sollenix.salvia.entity.BirthData
import com.sollenix.salvia.entity.date.LunarDate
import com.sollenix.salvia.entity.date.SolarDate
import com.sollenix.salvia.ui.widget.datePicker.DateWheelView
import com.sollenix.salvia.ui.widget.datePicker.WheelView

import app.listeners.SwitchClickListener

import java.util.Calendar

import unnamed.MultiHandler
import picker.CancelClickListener
import picker.DateWheelDialog
import picker.WheelMonthListener
import picker.WheelYearListener

class BirthdayClickListener(private val activity: PerfectUserInfoActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                val dateDialog = DateWheelDialog(activity, activity.userInfo)
                // The result goes to a MultiHandler built with the activity and the code 14.
                dateDialog.callback = MultiHandler(activity, 14)
                // A translucent theme with no title bar leaves the inflated layout as the only
                // visible part of the window.
                dateDialog.dialog = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar)
                val attributes: WindowManager.LayoutParams = dateDialog.dialog.window!!.attributes
                // The result is a full-width sheet anchored to the bottom.
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
                attributes.x = 0
                attributes.y = 0
                attributes.gravity = Gravity.BOTTOM
                attributes.dimAmount = 0.5f
                // Writing the edited params back with setAttributes is the step that applies
                // width, gravity and dim to the window.
                dateDialog.dialog.window!!.attributes = attributes
                val view = LayoutInflater.from(activity).inflate(2131558580, null)
                dateDialog.yearWheel = view.findViewById<DateWheelView>(2131363264)
                dateDialog.monthWheel = view.findViewById<DateWheelView>(2131362557)
                dateDialog.dayWheel = view.findViewById<DateWheelView>(2131362054)
                // dp2px turns 18 dp into pixels, so the wheel text keeps the same physical size on
                // screens of any density.
                dateDialog.yearWheel.setItemTextSize(DensityUtils.dp2px(18.0f))
                dateDialog.monthWheel.setItemTextSize(DensityUtils.dp2px(18.0f))
                dateDialog.dayWheel.setItemTextSize(DensityUtils.dp2px(18.0f))
                dateDialog.cancelView = view.findViewById<TextView>(2131362975)
                dateDialog.switchView = view.findViewById<ImageView>(2131361972)
                // FLAG_DIM_BEHIND makes dimAmount 0.5 take effect.
                dateDialog.dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                dateDialog.dialog.setCanceledOnTouchOutside(false)
                dateDialog.dialog.setContentView(view)
                dateDialog.dialog.window!!.setWindowAnimations(android.R.style.Animation_Dialog)
                // Each wheel shows five rows and is cyclic, so scrolling past the last item wraps
                // around to the first.
                dateDialog.yearWheel.setVisibleItems(5)
                dateDialog.monthWheel.setVisibleItems(5)
                dateDialog.dayWheel.setVisibleItems(5)
                dateDialog.yearWheel.setCyclic(true)
                dateDialog.monthWheel.setCyclic(true)
                dateDialog.dayWheel.setCyclic(true)
                val yearWheel: WheelView = dateDialog.yearWheel
                // Only the year and month wheels get changing listeners; the day wheel gets none.
                yearWheel.changingListeners.add(WheelYearListener(dateDialog))
                val monthWheel: WheelView = dateDialog.monthWheel
                monthWheel.changingListeners.add(WheelMonthListener(dateDialog))
                dateDialog.cancelView.setOnClickListener(CancelClickListener(dateDialog))
                dateDialog.switchView.setOnClickListener(SwitchClickListener(dateDialog, 22))
                val birthData: BirthData = dateDialog.birthData
                // With no birthday stored yet, the wheels open on today's month and day placed in
                // the year 1995.
                if (!birthData.isSetBirthday) {
                    dateDialog.isSolar = !birthData.isLunar
                    val month = Calendar.getInstance().get(Calendar.MONTH) + 1
                    val day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                    var solarDate = SolarDate(1995, month, day)
                    // A date that does not exist in 1995 steps back one day. For example, on 29
                    // February SolarDate(1995, 2, 29) is invalid because 1995 is not a leap year,
                    // so the default becomes 28 February.
                    if (!solarDate.isValidDate) {
                        solarDate = SolarDate(1995, month, day - 1)
                    }
                    val today = LunarDate.today()
                    val lunarMonth = today.month
                    val lunarDay = today.day
                    var lunarDate = LunarDate(1995, lunarMonth, lunarDay)
                    // The same one-day step back covers a lunar day 30 that the matching 1995
                    // lunar month may lack, which gives day 29.
                    if (!lunarDate.isValidDate) {
                        lunarDate = LunarDate(1995, lunarMonth, lunarDay - 1)
                    }
                    if (birthData.isLunar) {
                        dateDialog.setLunarDate(lunarDate)
                    } else {
                        dateDialog.setSolarDate(solarDate)
                    }
                } else {
                    // In both branches isSolar is the opposite of isLunar. ignoreAge is copied
                    // only when a birthday is already stored.
                    dateDialog.isSolar = !birthData.isLunar
                    dateDialog.ignoreAge = birthData.isIgnoreAge
                    if (dateDialog.isSolar) {
                        dateDialog.setSolarDate(birthData.solarBirthday)
                    } else {
                        dateDialog.setLunarDate(birthData.lunarBirthday)
                    }
                }
                // The dialog is not shown while the activity is finishing.
                if (!activity.isFinishing) dateDialog.dialog.show()
            }
            else -> {
                // The login flag is written before goToMain, so it is already stored when the main
                // screen starts.
                SpUtils.getDefault().putBoolean2("is_login", true)
                activity.goToMain()
            }
        }
    }
}
