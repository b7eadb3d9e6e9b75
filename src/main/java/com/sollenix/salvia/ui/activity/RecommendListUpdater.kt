/*
 * Rebuilds the recommended-user rows on RechargeSuccessActivity from a list of
 * RecommendResp.RecommendBean. Each call makes the section visible and empties it. It then
 * inflates one row per item, fills in the avatar, nickname, formatted score and chat time, and
 * wires click listeners before appending the row in list order.
 */
package com.sollenix.salvia.ui.activity

import android.view.View
import android.widget.TextView
import com.sollenix.salvia.R
import com.sollenix.salvia.api.resp.RecommendResp
import com.sollenix.salvia.ui.widget.MyCircleImageView
import app.media.ImageLoaders

class RecommendListUpdater(val activity: RechargeSuccessActivity) : (Any) -> Unit {

    override fun invoke(list: Any) {
        // The argument must be an ArrayList and each element a RecommendBean, or the casts throw
        // ClassCastException.
        list as ArrayList<*>
        // The layout becomes visible even for an empty list, which leaves the container with no
        // rows.
        activity.binding.recommendLayout.visibility = View.VISIBLE
        // Clearing first keeps repeated calls from stacking duplicate rows, so a list of 3 items
        // always ends with exactly 3 rows.
        activity.binding.recommendContainer.removeAllViews()
        if (list.isNotEmpty()) {
            val size = list.size
            for (i in 0 until size) {
                val view = View
                    .inflate(activity, R.layout.recommend_list_item_layout2, null)
                val avatarView = view.findViewById<MyCircleImageView>(R.id.avatar_view)
                val nicknameView = view.findViewById<TextView>(R.id.nickname_view)
                val scoreView = view.findViewById<TextView>(R.id.score_view)
                val chatButton = view.findViewById<TextView>(R.id.chat_btn)
                val timeView = view.findViewById<TextView>(R.id.time_view)
                val item = list[i] as RecommendResp.RecommendBean
                ImageLoaders.Holder.instance.loadImage(activity, item.avatar, avatarView)
                nicknameView.text = item.nickname
                val scoreFormat = activity.getString(R.string.score)
                val scoreParams = arrayOfNulls<Any>(1)
                scoreParams[0] = item.good_evaluate_count
                // The one-element argument array is copied and spread into the varargs, so the
                // score string's placeholder receives good_evaluate_count.
                val scoreText = String.format(
                    scoreFormat,
                    *java.util.Arrays
                        .copyOf(scoreParams, 1)
                )
                scoreView.text = scoreText
                val timeFormat = activity.getString(R.string.chat_raw_time)
                val timeParams = arrayOfNulls<Any>(1)
                timeParams[0] = item.chat_time
                val timeText = String.format(
                    timeFormat,
                    *java.util.Arrays
                        .copyOf(
                            timeParams,
                            1
                        )
                )
                timeView.text = timeText
                // Taps on the chat button reach GenericClickListener, and taps elsewhere on the
                // row reach MultiActionClickListener. Both are given type 0, the item and the
                // activity.
                chatButton.setOnClickListener(
                    GenericClickListener(
                        0,
                        item,
                        activity
                    )
                )
                view.setOnClickListener(
                    MultiActionClickListener(
                        0,
                        item,
                        activity
                    )
                )
                activity.binding.recommendContainer.addView(view)
            }
        }
    }
}
