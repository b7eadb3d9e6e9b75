package com.sollenix.salvia.ui.activity

import android.widget.RadioGroup
import com.sollenix.salvia.R

class WalletTabCheckListener(private val activity: WalletActivity) :
    RadioGroup.OnCheckedChangeListener {
    
    /**
     * rb_tab_diamond maps to pay type index 0, rb_tab_wallet to 1; other ids do nothing.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.rb_tab_diamond -> {
                WalletActivity.switchPayType(activity, 0)
            }

            R.id.rb_tab_wallet -> {
                WalletActivity.switchPayType(activity, 1)
            }
        }
    }
}
