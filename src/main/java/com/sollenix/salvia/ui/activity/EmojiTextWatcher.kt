/*
 * Turns emoji codes in newly entered chat text into image spans, and shows the image button only
 * while the input holds non-blank text. For each edit, onTextChanged records the start and length
 * of the inserted range. afterTextChanged, which runs after it for the same edit, then scans only
 * that range with the emoji pattern.
 */
package com.sollenix.salvia.ui.activity

import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.view.View

import sticker.EmojiConfig
import sticker.EmojiParser

class EmojiTextWatcher(private val activity: NewImChatActivity) : TextWatcher {
    /**
     * These two fields keep the inserted range from the last onTextChanged call so that
     * afterTextChanged can read it.
     */
    private var start = 0
    private var count = 0

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable) {
        val startInput = start
        val inputCount = count
        val maxEmojiLength = EmojiConfig.maxLength
        // A deletion gives a count of 0 and is skipped. The length check keeps the range inside
        // the text. For example, typing a 7-character code at position 4 gives start 4 and count
        // 7, so characters 4 to 11 are scanned.
        if (inputCount > 0 && s.length >= startInput + inputCount) {

            // 截取已输入的准备加入表情的字符串
            val buffer = s.subSequence(startInput, startInput + inputCount)

            val matcher = EmojiParser.pattern.matcher(buffer)

            while (matcher.find()) {
                /* 要替换的字符串的（起始位置+匹配符合要求表情的字符串的开始位置）
                 *
                 * （匹配符合要求表情的字符串的结束位置+起始位置）
                 */

                val start = startInput + matcher.start()
                val end = startInput + matcher.end()
                val k = s.subSequence(start, end).toString()
                val emoji = EmojiParser.getDrawable(activity, k)
                if (emoji != null) {
                    // The drawable is drawn at 45% of its own size, so a 100×100 image becomes
                    // 45×45.
                    emoji.setBounds(0, 0, (emoji.intrinsicWidth * 0.45f).toInt(), (emoji.intrinsicHeight * 0.45f).toInt())
                }
                if (emoji != null) {
                    // Exclusive-exclusive spans do not grow when text is typed right next to them.
                    s.setSpan(
                        ImageSpan(emoji, ImageSpan.ALIGN_BOTTOM),
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
    }

    override fun onTextChanged(p0: CharSequence, start: Int, p2: Int, count: Int) {
        this.start = start
        this.count = count

        // The whole input is trimmed and checked, not just the change, so text made only of spaces
        // still hides the button.
        if (activity.binding.inputBox.text.toString().trim().isEmpty()) {
            activity.binding.imageButton.visibility = View.GONE
        } else {
            activity.binding.imageButton.visibility = View.VISIBLE
        }
    }


}
