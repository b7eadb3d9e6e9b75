/*
 * Builds one list row per recommended chat entity passed in the fragment arguments and stacks the
 * rows in a vertical container. onCreateView inflates the layout and keeps the container, and
 * onActivityCreated, which runs after it, reads the "chatEntities" argument, then inflates, fills
 * and appends a row for each entity. Each row starts its own frame animation, but the shared
 * loadingAnimation field keeps only the last row's drawable, which onDestroy rewinds to frame
 * INITIAL_STATE and stops.
 */
package com.sollenix.salvia.ui.fragment

import android.content.res.ColorStateList
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.sollenix.salvia.R
import com.sollenix.salvia.api.resp.RecommendChatListResp
import com.sollenix.salvia.ui.activity.BaseFragment
import com.sollenix.salvia.ui.activity.MultiActionClickListener2
import com.sollenix.salvia.ui.widget.MyCircleImageView

import display.DensityUtils

class HomeLiveFragment : BaseFragment() {
    companion object {
        val INITIAL_STATE = 0
    }

    /**
     * Null until the first row is built; for an empty list it stays null and onDestroy does
     * nothing.
     */
    var loadingAnimation: AnimationDrawable? = null
    /**
     * Set in onCreateView; if it is null, every safe call on it does nothing and no rows are
     * shown.
     */
    var chatContainer: LinearLayout? = null


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The argument must be present and be a list, or the cast throws; an empty list only
        // clears the container.
        val chatEntities =
            arguments?.getSerializable("chatEntities") as ArrayList<RecommendChatListResp.RecommendChatEntity>

        // Clearing first keeps rows from piling up if this callback runs again on the same
        // container.
        chatContainer?.removeAllViews()
        for (chatEntity in chatEntities) {
            val listItemView: View =
                View.inflate(activity, R.layout.layout_chat_list_item, null)

            val avatar = listItemView.findViewById<MyCircleImageView>(R.id.avatar)
            val nickname = listItemView.findViewById<TextView>(R.id.nickname)
            val title = listItemView.findViewById<TextView>(R.id.title)
            val tagView = listItemView.findViewById<TextView>(R.id.tagView)
            val lookNum = listItemView.findViewById<TextView>(R.id.look_num)
            val loadingImageView = listItemView.findViewById<ImageView>(R.id.loading)
            val typeImageView = listItemView.findViewById<ImageView>(R.id.type)
            val coverLayout = listItemView.findViewById<RelativeLayout>(R.id.cover_layout)
            val shortLive = listItemView.findViewById<ImageView>(R.id.short_live)

            val contentLayout = listItemView.findViewById<LinearLayout>(R.id.content_layout)

            val screenWidth = DensityUtils.getScreenWidth(activity)
            val screenPadding = DensityUtils.dp2px(48f)
            // Keeps the cover at a 312:109 width-to-height ratio of the screen width less 48dp;
            // with integer math, a 1080px screen at 3x density gives 109 * (1080 - 144) / 312 =
            // 327px.
            val coverHeight = 109 * (screenWidth - screenPadding) / 312
            // The params object belongs to the cover view, so changing its height in place applies
            // when the row is laid out after being added.
            val params: ViewGroup.LayoutParams = coverLayout.layoutParams
            params.height = coverHeight

            Glide.with(requireActivity())
                .load(chatEntity.avatar)
                .placeholder(R.drawable.icon_default_avatar)
                .into(avatar)

            nickname.text = chatEntity.nickname
            title.text = chatEntity.title
            lookNum.text = chatEntity.look_num.toString()

            // live_type and live_chating are compared as strings and only "1" matches; null or any
            // other value takes the else branch.
            if ("1" == chatEntity.live_type) {
                typeImageView.visibility = View.VISIBLE
            } else {
                typeImageView.visibility = View.GONE
            }

            if ("1" == chatEntity.live_chating) {
                // With no activity attached the tint becomes null.
                loadingImageView.imageTintList =
                    activity?.let {
                        ColorStateList.valueOf(ContextCompat.getColor(it, R.color.main))
                    }
            } else {
                loadingImageView.imageTintList =
                    activity?.let {
                        ColorStateList.valueOf(ContextCompat.getColor(it, R.color.red))
                    }
            }

            // Other chat_type values leave shortLive with the visibility from the layout.
            if (chatEntity.chat_type == 1) {
                shortLive.visibility = View.VISIBLE
                Glide.with(requireActivity())
                    .load(chatEntity.live_short_icon)
                    .into(shortLive)
            }

            // New entities get the new label; all others get a praise tag built from the
            // evaluation count and a pronoun.
            if (chatEntity.is_new == 1) {
                val tagText = requireActivity().resources.getString(R.string.new_label)
                tagView.text = tagText
                tagView.setBackgroundResource(R.drawable.shape_new_label_bg)
                tagView.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            } else {
                val gender: String =
                    if (chatEntity.gender != 0 && chatEntity.gender != -1) {
                        requireActivity().resources.getString(R.string.he)
                    } else {
                        requireActivity().resources.getString(R.string.she)
                    }
                val stringTemplate = requireActivity().resources.getString(R.string.praise)
                val goodEvaluateCount = chatEntity.good_evaluate_count
                // The template receives the count as text first and the pronoun second.
                val tagText = String.format(
                    stringTemplate,
                    goodEvaluateCount.toString(),
                    gender
                )
                tagView.text = tagText
                tagView.setBackgroundResource(R.drawable.shape_label_bg)
                tagView.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.gray5
                    )
                )
            }

            loadingImageView.setImageResource(R.drawable.loading_anim1)
            // The cast requires loading_anim1 to be an animation-list drawable.
            loadingAnimation = loadingImageView.drawable as AnimationDrawable
            if (loadingAnimation?.isRunning == false) {
                loadingAnimation?.start()
            }

            // 增加点击事件的处理
            val onClickListener = MultiActionClickListener2(
                6,
                this,
                chatEntity
            )
            // Each row gets its own listener bound to its own entity.
            listItemView.setOnClickListener(onClickListener)

            chatContainer?.addView(listItemView)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView: View = inflater.inflate(R.layout.fragment_live, container, false)
        chatContainer = rootView.findViewById(R.id.container)
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Rewinding to frame INITIAL_STATE before stopping leaves the last row's animation on its
        // first frame.
        loadingAnimation?.apply {
            selectDrawable(INITIAL_STATE)
            stop()
        }
    }
}
