/*
 * Keeps the chat's image button in step with the input text: hidden when the text is empty and
 * visible otherwise. A null sequence counts as empty.
 */
package com.sollenix.salvia.ui.activity

import android.text.Editable
import android.text.TextWatcher

class ChatInputTextWatcher(private val chatActivity: NewImChatActivity) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
        var length = 0
        if (charSequence != null) {
            length = charSequence.length
        }
        // This checks raw length, not trimmed text, so text of only spaces still shows the button
        // here.
        if (length == 0) {
            chatActivity.binding.imageButton.setVisibility(8)
        } else {
            chatActivity.binding.imageButton.setVisibility(0)
        }
    }

    override fun afterTextChanged(editable: Editable?) {
    }
}
