/*
 * Tip chat row that inflates item_layout_chat_tip into itself; contentView holds the inflate
 * result, which is this view.
 */
package com.sollenix.salvia.ui.widget.chat

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.sollenix.salvia.R

class NewImChatTipView(activity: AppCompatActivity?) :
    LinearLayout(activity) {

    val contentView: View

    init {
        contentView = inflate(activity, R.layout.item_layout_chat_tip, this)
    }
}
