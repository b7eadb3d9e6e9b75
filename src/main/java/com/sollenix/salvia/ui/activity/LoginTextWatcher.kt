/*
 * Shows the login screen's showButton while the watched field has text and hides it with GONE when
 * the text is null or empty. Only onTextChanged acts; the other two callbacks do nothing.
 */
package com.sollenix.salvia.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View

class LoginTextWatcher(
    private val activity: LoginActivity
) : TextWatcher {
    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
        val isEmpty = s.isNullOrEmpty()
        if (isEmpty) {
            activity.binding.showButton.visibility = View.GONE
        } else {
            activity.binding.showButton.visibility = View.VISIBLE
        }
    }

    override fun afterTextChanged(s: Editable?) {

    }

}
