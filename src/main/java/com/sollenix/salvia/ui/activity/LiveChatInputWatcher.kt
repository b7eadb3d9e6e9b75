/*
 * Changes the live chat send label's look as the input text changes. Any non-empty text gives a
 * blue_286 background with white text. Empty input restores the rounded white drawable with graya1
 * text. The before and after callbacks do nothing.
 */
package com.sollenix.salvia.ui.activity

import android.text.Editable
import android.text.TextWatcher
import com.sollenix.salvia.R

class LiveChatInputWatcher(private val activity: LiveChatActivity) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // 空实现
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Only the length matters, so text of spaces alone still counts as input and turns the
        // label blue.
        val hasText = s.toString().length > 0

        if (hasText) {
            val backgroundColor = activity.getResources().getColor(R.color.blue_286)
            activity.binding.label.setBackgroundColor(backgroundColor)
            val textColor = activity.getResources().getColor(R.color.white)
            activity.binding.label.setTextColor(textColor)
        } else {
            activity.binding.label.setBackgroundResource(R.drawable.button_round_white6)
            val textColor = activity.getResources().getColor(R.color.graya1)
            activity.binding.label.setTextColor(textColor)
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // 空实现
    }
}
