/*
 * Question chat row that only inflates layout_chat_question into itself; contentView holds the
 * inflate result, which is this view.
 */
package com.sollenix.salvia.ui.widget.chat

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.sollenix.salvia.R

class NewImChatQuestionView(activity: AppCompatActivity?) :
    LinearLayout(activity) {

    var contentView: View?

    init {
        contentView = inflate(activity, R.layout.layout_chat_question, this)
    }

    companion object {
        const val VIEW_TYPE = 0
    }
}
