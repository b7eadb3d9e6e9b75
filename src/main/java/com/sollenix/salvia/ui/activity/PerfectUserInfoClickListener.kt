/*
 * Index 0 closes the activity. Any other index sets gender to 0, marks the female option selected
 * and clears the male option.
 */
package com.sollenix.salvia.ui.activity

import android.view.View

class PerfectUserInfoClickListener(private val activity: PerfectUserInfoActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                activity.finish()
            }
            else -> {
                activity.gender = 0
                activity.binding.maleOption.isSelected = false
                activity.binding.femaleOption.isSelected = true
            }
        }
    }
}
