/*
 * Handles the reply that says how many messages may still be sent in a chat. It parses the JSON
 * into ImChatSendNumberBean, copies the follow state, price and recharge tip onto
 * NewImChatActivity, then picks the send-tip text, badge and follow button from the remaining
 * count. A count of -1 hides the tip, 0 shows the exhausted tip, and any other value shows the
 * count. The start and failure hooks leave the screen as it is.
 */
package com.sollenix.salvia.ui.activity

import android.view.View
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sollenix.salvia.R
import com.sollenix.salvia.entity.ImChatSendNumberBean
import app.api.ApiException
import app.api.BaseObserver

class ChatSendNumberCallback(val activity: NewImChatActivity) : BaseObserver<Any?>() {
    override fun onSuccess(data: Any?) {
        // data must be a Gson JsonObject; any other type throws ClassCastException here.
        val jsonObject: JsonObject = data as JsonObject
        activity.scrollToBottom()
        val result: ImChatSendNumberBean =
            Gson().fromJson(jsonObject.toString(), ImChatSendNumberBean::class.java)
        activity.isFreeChat = result.is_follow == 1
        activity.price = result.follow_number
        activity.rechargeTip = result.recharge_tips
        // -1 marks unlimited sending, and remainingCount keeps its old value in this case.
        if (result.number == -1) {
            activity.isUnlimited = true
            activity.binding.tvSendTip.visibility = View.GONE
            activity.binding.sendTipLayout.visibility = View.GONE
        } else {
            activity.remainingCount = result.number
            // At zero, both tip branches use the same LS_CHAT_SEND_CARD_TIP2 text. Only the
            // non-free branch appends the price, read from activity.price, which was set above to
            // follow_number.
            if (result.number == 0) {
                activity.binding.sendCountBadge.visibility = View.GONE
                if (activity.isFreeChat) {
                    activity.binding.btnFollow.setVisibility(View.GONE)
                    activity.binding.tvSendTip.text = activity.getString(R.string.LS_CHAT_SEND_CARD_TIP2)
                } else {
                    activity.binding.btnFollow.setVisibility(View.VISIBLE)
                    val roomCardTip = activity.getString(R.string.LS_CHAT_SEND_CARD_TIP2)
                    val prizeTip = activity.resources.getString(R.string.LS_VIDEO_PRICE)
                    val tipMsg = roomCardTip + String.format(prizeTip, activity.price)
                    activity.binding.tvSendTip.text = tipMsg
                }
            } else {
                activity.binding.sendCountBadge.visibility = View.VISIBLE
                if (result.is_follow == 1) {
                    activity.binding.btnFollow.setVisibility(View.GONE)
                    val tipFormat = activity.resources.getString(R.string.LS_SEND_CARD_MESSAGE)
                    // For example, with 3 messages left, the count 3 is formatted into the
                    // LS_SEND_CARD_MESSAGE string.
                    val tipMsg = String.format(tipFormat, result.number)
                    activity.binding.tvSendTip.text = tipMsg
                } else {
                    activity.binding.btnFollow.setVisibility(View.VISIBLE)
                    val tipFormat = activity.resources.getString(R.string.LS_SEND_CARD_TIP)
                    val tipMsg = String.format(tipFormat, result.number)
                    val prizeTip = activity.resources.getString(R.string.LS_VIDEO_PRICE)
                    val tipMsg2 = tipMsg + String.format(prizeTip, result.follow_number)
                    activity.binding.tvSendTip.text = tipMsg2
                }
                // The recharge tip check runs only when some count remains.
                activity.checkRechargeTip()
            }
        }
    }

    override fun onFailure(e: ApiException) {
    }

    override fun onStart() {
    }
}
