/*
 * Chat image row that inflates item_layout_chat_image into itself; with a non-null root, inflate
 * returns the root, so contentView is this view.
 */
package com.sollenix.salvia.ui.widget.chat

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.sollenix.salvia.R

class ImChatImageView(activity: AppCompatActivity?) :
    LinearLayout(activity) {

    val contentView: View

    init {
        contentView = inflate(activity, R.layout.item_layout_chat_image, this)
    }

    companion object {
        const val VIEW_TYPE = 0
    }
}
