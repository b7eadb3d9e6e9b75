/*
 * Maps the checked radio button id to activity.gender: one id sets 1 and the other sets 0. Any
 * other id leaves gender as it is.
 */
package com.sollenix.salvia.ui.activity

import android.widget.RadioGroup

class GenderCheckListener(private val activity: PerfectUserInfoActivity) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            2131362698 -> activity.gender = 1
            2131362697 -> activity.gender = 0
        }
    }
}
