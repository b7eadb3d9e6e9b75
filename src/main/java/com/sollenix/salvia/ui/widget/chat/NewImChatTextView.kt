/*
 * Text chat row that inflates item_layout_chat_text into itself and exposes the inflate result,
 * this view, as contentView.
 */
package com.sollenix.salvia.ui.widget.chat

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.sollenix.salvia.R

class NewImChatTextView(activity: AppCompatActivity?) :
    LinearLayout(activity) {
    val contentView = View.inflate(activity, R.layout.item_layout_chat_text, this)
}
