/*
 * Link-menu chat row. bindHref sets a rounded selector background, the title and the
 * sub_title_skip content. It then rebuilds menus_container with one inflated chat_href_item per
 * option. Options with a non-zero id get a click listener built from this view and the option.
 * Options with id 0 get their divider hidden and no listener.
 */
package com.sollenix.salvia.ui.widget.chat

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.sollenix.salvia.R
import com.sollenix.salvia.entity.attachment.CustomTextInfo
import com.sollenix.salvia.ui.activity.SwitchClickListener

class NewImChatHrefView(activity: AppCompatActivity?) : LinearLayout(activity) {
    val contentView: View? = inflate(activity, R.layout.item_layout_chat_href, this)

    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
    fun bindHref(customTextInfo: CustomTextInfo) {
        val layout = contentView?.findViewById<LinearLayout>(R.id.parent)
        val titleView = contentView?.findViewById<TextView>(R.id.title)
        val parent = contentView?.findViewById<LinearLayout>(R.id.menus_container)
        val descView = contentView?.findViewById<TextView>(R.id.desc)
        if (layout != null) {
            layout.background = context.getDrawable(R.drawable.login_custom_round_selector)
        }
        if (titleView != null) titleView.text = customTextInfo.title
        // sub_title_skip must be non-null. Otherwise !! throws before any option rows are built.
        val text = customTextInfo.sub_title_skip!!
        if (descView != null) {
            descView.text = text.content
        }
        // Clearing first stops rows from an earlier bind piling up: binding 3 and then 2 options
        // leaves 2 rows, not 5.
        parent?.removeAllViews()
        if (customTextInfo.options != null) {
            val options = customTextInfo.options
            for (option in options!!) {
                // A null root returns the row detached for addView below. The inflater then does
                // not apply the layout params from the row's XML root.
                val optionView = inflate(context, R.layout.chat_href_item, null)
                val optionText = optionView.findViewById<TextView>(R.id.tv_link)
                val divider = optionView.findViewById<View>(R.id.v_divider)
                // Options with id 0 are plain text without a divider or link
                if (option.id == 0) {
                    divider.setVisibility(View.GONE)
                    optionText.text = option.title
                } else {
                    optionText.text = option.title
                }
                parent?.addView(optionView)
                if (option.id != 0) {
                    optionText.setOnClickListener(
                        SwitchClickListener(
                            6,
                            this,
                            option
                        )
                    )
                }
            }
        }
    }

    companion object {
        const val VIEW_TYPE = 0
    }
}
