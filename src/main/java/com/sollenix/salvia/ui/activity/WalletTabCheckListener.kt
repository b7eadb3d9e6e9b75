package com.sollenix.salvia.ui.activity

import android.widget.RadioGroup
import com.sollenix.salvia.R

class WalletTabCheckListener(private val activity: WalletActivity) :
    RadioGroup.OnCheckedChangeListener {
    
    /**
     * tabLeft maps to pay type index 0, tabRight to 1; other ids do nothing.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.tabLeft -> {
                WalletActivity.switchPayType(activity, 0)
            }

            R.id.tabRight -> {
                WalletActivity.switchPayType(activity, 1)
            }
        }
    }
}
