package com.sollenix.salvia.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View

/** The clear button of the phone form shows only while the watched field has text. */
class PhoneTextWatcher(
    private val activity: ExchangeByPhoneActivity
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        activity.binding.clearCode.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
