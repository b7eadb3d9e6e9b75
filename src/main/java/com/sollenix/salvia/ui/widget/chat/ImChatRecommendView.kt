/*
 * Recommendation chat row that inflates its layout into itself. bindRecommend fills four TextViews
 * from a MyCustomAttachment and attaches a click listener built from this view and the attachment.
 */
package com.sollenix.salvia.ui.widget.chat

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.a_2
import com.sollenix.salvia.R
import com.sollenix.salvia.entity.attachment.MyCustomAttachment

class ImChatRecommendView(activity: AppCompatActivity?) : LinearLayout(activity) {
    val contentView: View?

    init {
        contentView = inflate(activity, R.layout.item_layout_chat_recommend, this)
    }

    @SuppressLint("SetTextI18n")
    fun bindRecommend(attachment: MyCustomAttachment) {
        val cardView = contentView?.findViewById<TextView>(R.id.chat_recommend_card)
        val avatarView = contentView?.findViewById<TextView>(R.id.button_call)
        val priceView = contentView?.findViewById<TextView>(R.id.button_buy2)
        val descView = contentView?.findViewById<TextView>(R.id.button_buy3)
        // The nickname and price are joined by a comma, so nickname "A" and price 30 give "A,30".
        // Each !! throws if the layout lacks that id.
        avatarView!!.text = attachment.nickname + "," + attachment.price
        // Prepending an empty string turns the counts into text. Passing an Int straight to
        // setText would be read as a string resource id.
        priceView!!.text = "" + attachment.follower_cnt
        descView!!.text = "" + attachment.good_evaluate_count
        cardView!!.text = attachment.recommend_reason
        contentView?.setOnClickListener(a_2(8, this, attachment))
    }

    companion object {
        const val VIEW_TYPE = 0
    }
}
