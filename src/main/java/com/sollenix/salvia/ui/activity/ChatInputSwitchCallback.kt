/*
 * Reacts to the chat input layout's visibility changes. When it becomes visible, the emoticon
 * picker is hidden and the chat scrolls to the bottom. Otherwise the image button shows only if
 * the input box holds non-blank text.
 */
package com.sollenix.salvia.ui.activity

import app.util.LayoutState

class ChatInputSwitchCallback(private val chatActivity: NewImChatActivity) : LayoutState.StateListener {
    override fun onChanged(visible: Boolean) {
        if (visible) {
            chatActivity.binding.emoticonPicker.setVisibility(8)
            chatActivity.scrollToBottom()
            return
        }
        if (chatActivity.binding.inputBox.getText().toString().trim().length == 0) {
            chatActivity.binding.imageButton.setVisibility(8)
        } else {
            chatActivity.binding.imageButton.setVisibility(0)
        }
    }
}
