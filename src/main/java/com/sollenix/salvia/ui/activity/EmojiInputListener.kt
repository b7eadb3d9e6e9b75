package com.sollenix.salvia.ui.activity

import android.view.KeyEvent
import sticker.EmojiKeyboardListener
import sticker.EmoticonPagerHelper
import java.io.File

/**
 * The chat's side of the emoticon picker: an emoji code goes into the input box at the cursor (where
 * EmojiTextWatcher draws it), the delete key deletes like the keyboard's, a sticker is sent as an
 * image.
 */
class EmojiInputListener(private val activity: NewImChatActivity) : EmojiKeyboardListener {
    override fun onEmojiSelected(key: String) {
        val input = activity.binding.inputBox
        if (key == EmoticonPagerHelper.DELETE_KEY) {
            input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
            return
        }
        val start = minOf(input.selectionStart, input.selectionEnd).coerceAtLeast(0)
        val end = maxOf(input.selectionStart, input.selectionEnd).coerceAtLeast(0)
        input.text.replace(start, end, key)
    }

    override fun onStickerSelected(category: String, sticker: String) {
        val file = File(activity.cacheDir, "$category-$sticker")
        activity.assets.open("sticker/$category/$sticker").use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        activity.sendImage(file.path)
    }
}
