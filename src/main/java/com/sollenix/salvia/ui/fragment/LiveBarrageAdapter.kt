/*
 * Supplies the danmaku view cache with item views for live-room messages. The library asks
 * onCreateViewHolder for a holder for each type code, then calls onBindViewHolder with that holder
 * and a danmaku whose tag carries a LiveMsgEntity. Message rows are bound through
 * LiveBarrageFragment.bindMessage. User and tag rows set their name text and role badge inline,
 * and text and notice rows fill a string resource with the entity name and show it as HTML. The
 * holder classes are inner classes of the fragment, so the adapter builds them, and reaches the
 * host context and activity, through the fragment it is given.
 */
package com.sollenix.salvia.ui.fragment

import android.text.Html
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat

import com.sollenix.salvia.R
import com.sollenix.salvia.entity.LiveMsgEntity
import com.sollenix.salvia.ui.fragment.LiveBarrageFragment.BarrageHolder
import com.sollenix.salvia.ui.fragment.LiveBarrageFragment.MessageHolder
import com.sollenix.salvia.ui.fragment.LiveBarrageFragment.NoticeHolder
import com.sollenix.salvia.ui.fragment.LiveBarrageFragment.TagHolder
import com.sollenix.salvia.ui.fragment.LiveBarrageFragment.TextHolder
import com.sollenix.salvia.ui.fragment.LiveBarrageFragment.UserHolder

import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer

/**
 * Creates and binds the barrage item views of the live room; the danmaku type picks the holder.
 */
class LiveBarrageAdapter(val fragment: LiveBarrageFragment) : ViewCacheStuffer<BarrageHolder>() {

    /**
     * Binding switches on the same type codes that onCreateViewHolder uses to create holders, so each branch casts
     * to the holder it built for that code. Codes without a branch fall back to MessageHolder in
     * both places.
     */
    override fun onBindViewHolder(type: Int, holder: BarrageHolder?, baseDanmaku: BaseDanmaku, textPaint: TextPaint) {
        val viewHolder = holder as BarrageHolder?
        val liveMsgEntity = baseDanmaku.tag as LiveMsgEntity? ?: return
        when (type) {
            0 -> (viewHolder as MessageHolder?)?.let { LiveBarrageFragment.bindMessage(fragment, it, liveMsgEntity) }
            1 -> (viewHolder as UserHolder?)?.apply {
                // The name goes into timeView only when it is non-empty; an empty name leaves the
                // text from the holder's previous bind.
                if (!TextUtils.isEmpty(liveMsgEntity.name)) {
                    timeView?.text = liveMsgEntity.name
                }
                // The identifier picks the role badge: 0 hides it, 1 shows the admin background
                // with the R.string.wang label and linker icon, and 2 shows the anchor style. Any
                // other value leaves the container as the last bind set it.
                when (liveMsgEntity.identifier) {
                    0 -> {
                        container!!.visibility = View.GONE
                    }
                    1 -> {
                        container!!.visibility = View.VISIBLE
                        // If the fragment has no activity, the background becomes null, which
                        // clears any drawable the container had.
                        container!!.background = fragment.activity?.let {
                             ContextCompat.getDrawable(
                                it,
                                R.drawable.shape_admin_bg
                            )
                        }
                        // Without an activity, getString is skipped and the label is set to null.
                        nameView!!.text = fragment.activity?.getString(R.string.wang)
                        icon!!.setImageResource(R.drawable.ic_linker)
                    }
                    2 -> {
                        container!!.visibility = View.VISIBLE
                        container!!.background = fragment.activity?.let {
                            ContextCompat.getDrawable(it, R.drawable.shape_anchor_bg)
                        }
                        nameView!!.text = fragment.activity?.getString(R.string.anchor)
                        icon!!.setImageResource(R.drawable.ic_anchor)
                    }
                    else -> {
                    }
                }
            }
            // Tag rows repeat the user-row binding step for step; only the holder type differs.
            2 -> (viewHolder as TagHolder?)?.apply {
                if (!TextUtils.isEmpty(liveMsgEntity.name)) {
                    timeView?.text = liveMsgEntity.name
                }
                when (liveMsgEntity.identifier) {
                    0 -> {
                        container!!.visibility = View.GONE
                    }
                    1 -> {
                        container!!.visibility = View.VISIBLE
                        container!!.background =  fragment.activity?.let {
                            ContextCompat.getDrawable(
                                it,
                                R.drawable.shape_admin_bg
                            )
                        }
                        nameView!!.text = fragment.activity?.getString(R.string.wang)
                        icon!!.setImageResource(R.drawable.ic_linker)
                    }
                    2 -> {
                        container!!.visibility = View.VISIBLE
                        container!!.background =  fragment.activity?.let {
                            ContextCompat.getDrawable(it, R.drawable.shape_anchor_bg)
                        }
                        nameView!!.text = fragment.activity?.getString(R.string.anchor)
                        icon!!.setImageResource(R.drawable.ic_anchor)
                    }
                    else -> {
                    }
                }
            }
            6 -> (viewHolder as TextHolder?)?.apply {
                // String.format puts the name into the resource string, and the result is parsed
                // as HTML, so markup in the resource styles the line.
                if (!TextUtils.isEmpty(liveMsgEntity.name)) textView.text =
                    Html.fromHtml(
                        fragment.activity?.getString(R.string.live_text_notice)?.let {
                            String.format(it, liveMsgEntity.name)
                        }
                    )
            }
            // This is the same binding as for text rows, but it uses the enter-notice resource.
            9 -> (viewHolder as NoticeHolder?)?.apply {
                if (!TextUtils.isEmpty(liveMsgEntity.name)) textView.text = Html.fromHtml(
                    fragment.activity?.getString(R.string.live_enter_notice)?.let {
                        String.format(it, liveMsgEntity.name)
                    }
                )
            }
            else -> (viewHolder as MessageHolder?)?.let { LiveBarrageFragment.bindMessage(fragment, it, liveMsgEntity) }
        }
    }

    /**
     * Each type code picks its layout, and unknown codes get the message layout, matching the
     * fallback in onBindViewHolder. Views are inflated without a parent.
     */
    override fun onCreateViewHolder(type: Int): BarrageHolder {
        // Codes 0 and else both inflate item_live_message, so any code without its own branch
        // renders as a chat message.
        return when (type) {
            6 -> {
                fragment.TextHolder(View.inflate(fragment.hostContext, R.layout.item_live_text, null))
            }
            2 -> {
                fragment.TagHolder(View.inflate(fragment.hostContext, R.layout.item_live_tag, null))
            }
            9 -> {
                fragment.NoticeHolder(View.inflate(fragment.hostContext, R.layout.item_live_notice, null))
            }
             0 -> {
                fragment.MessageHolder(View.inflate(fragment.hostContext, R.layout.item_live_message, null))
             }
            1 -> {
                fragment.UserHolder(View.inflate(fragment.hostContext, R.layout.item_live_user, null))
            }
            else -> fragment.MessageHolder(View.inflate(fragment.hostContext, R.layout.item_live_message, null))
        }
    }

}
