/*
 * Handles the response of a user-info request for the IM chat screen. The Gson object is re-read
 * with org.json into a NeteaseUserResp, including optional chat, divination and asker identities.
 * The result is stored as the activity's remoteUser and pushed into its title, price text,
 * adapter, voice container and avatar. Success and failure both first pass the activity intent's
 * data to AppHelper.parseIntentJson. After the views are filled, success asks the activity to load
 * user info and scroll to the bottom.
 */
package com.sollenix.salvia.ui.activity

import com.google.gson.JsonObject
import com.sollenix.salvia.api.resp.MasterOrderResp
import com.sollenix.salvia.api.resp.NeteaseUserResp
import app.api.ApiException
import app.api.BaseObserver
import app.util.AppHelper
import app.util.ImageUtils
import com.sollenix.salvia.entity.AccompanyChatEntity
import com.sollenix.salvia.entity.DivinationEntity
import android.view.View
import org.json.JSONObject

class ImUserInfoCallback(
    private val activity: NewImChatActivity
) : BaseObserver<JsonObject>() {

    override fun onSuccess(jsonObj: JsonObject) {
        AppHelper.parseIntentJson(activity.intent.data)

        val actionDataJson = jsonObj.toString()
        val resp = NeteaseUserResp()
        // The Gson object is serialized and parsed again with org.json so the opt* defaults apply
        // to missing keys.
        val actionData = JSONObject(actionDataJson)
        // Without a "user" object the response keeps its default field values but is still
        // assigned to the activity below.
        if (actionData.has("user")) {
            val userJson = actionData.optJSONObject("user")
            resp.uid = userJson.optInt("id")
            resp.status = userJson.optInt("status")
            resp.avatar = userJson.optString("avatar")
            resp.nickname = userJson.optString("nickname")

            if (userJson.has("is_busy")) {
                // is_busy equal to 1 marks the user busy, and any other value marks them not busy.
                resp.setIs_busy(userJson.optInt("is_busy") == 1)
            }
            if (userJson.has("chat_switch")) {
                // chat_switch is inverted: a value of 0 sets the switch true, and any other value
                // sets it false.
                resp.setChat_switch(userJson.optInt("chat_switch") == 0)
            }
            if (userJson.has("uri")) {
                resp.uri = userJson.optString("uri")
            }
            if (userJson.has("tips_img_url")) {
                resp.tips_img_url = userJson.optString("tips_img_url")
            }
            if (userJson.has("identities")) {
                val identities = userJson.optJSONObject("identities")
                if (identities.has("chat")) {
                    val chatJson = identities.optJSONObject("chat")
                    val chatEntity = AccompanyChatEntity()
                    chatEntity.setOpenChat(chatJson.optInt("status") == 1)
                    // The price arrives in hundredths, so 1250 becomes 12.5; optDouble gives NaN
                    // when the key is missing.
                    chatEntity.price = chatJson.optDouble("price") / 100
                    if (chatJson.has("tags")) {
                        val tags = chatJson.optJSONArray("tags")
                        val tagList: ArrayList<String> = ArrayList()
                        for (i in 0 until tags.length()) {
                            tagList.add(tags.optString(i))
                        }
                        chatEntity.tags = tagList
                    }
                    resp.chatEntity = chatEntity

                }
                if (identities.has("divination")) {
                    val divinationJson = identities.optJSONObject("divination")
                    val divinationEntity = DivinationEntity()
                    divinationEntity.endTime = divinationJson.optLong("end_time")
                    divinationEntity.serName = divinationJson.optString("ser_name")
                    divinationEntity.orderId = divinationJson.optString("order_id")
                    divinationEntity.status = divinationJson.optInt("status")
                    divinationEntity.msg = divinationJson.optString("msg")
                    divinationEntity.setMark(divinationJson.optInt("is_mark") == 1)

                    if (divinationJson.has("asking_service")) {
                        val orderList = divinationJson.optJSONArray("asking_service")
                        // A present but empty asking_service array leaves the entity's orderList
                        // unset.
                        if (orderList != null && orderList.length() > 0) {
                            val askingServiceList: ArrayList<MasterOrderResp> = ArrayList()
                            for (i in 0 until orderList.length()) {
                                val orderResp = MasterOrderResp()
                                val orderJson = orderList.optJSONObject(i)
                                orderResp.orderId = orderJson.optString("order_id")
                                orderResp.serverName = orderJson.optString("ser_name")
                                askingServiceList.add(orderResp)
                            }
                            divinationEntity.orderList = askingServiceList
                        }
                    }

                    resp.masterEntity = divinationEntity
                }
                if (identities.has("asker")) {
                    val askerJson = identities.optJSONObject("asker")
                    // The asker identity fills the same DivinationEntity fields as divination but
                    // gets no order list.
                    val askerEntity = DivinationEntity()
                    askerEntity.endTime = askerJson.optLong("end_time")
                    askerEntity.serName = askerJson.optString("ser_name")
                    askerEntity.orderId = askerJson.optString("order_id")
                    askerEntity.status = askerJson.optInt("status")
                    askerEntity.msg = askerJson.optString("msg")
                    askerEntity.setMark(askerJson.optInt("is_mark") == 1)
                    resp.askerEntity = askerEntity
                }
            }
        }

        // The header is hidden only for uid 10001, and nothing here makes it visible again.
        if (resp.uid == 10001) {
            activity.binding.header.visibility = View.GONE
        }

        activity.remoteUser = resp
        activity.binding.titleText.text = resp.nickname
        if (resp.chatEntity != null) {
            val price = resp.chatEntity!!.price.toString()
            activity.binding.sendText.text = price
        }
        // hasChatEntity is only ever set to true here; without a chat entity the activity keeps
        // its previous value.
        if (resp.chatEntity !=null) {
            val  hasChatEntity   =  resp.chatEntity != null
            activity.hasChatEntity  = hasChatEntity
        }
        // The adapter's editability follows hasChatEntity, which may still hold a value from an
        // earlier response.
        val isServer = activity.messageAdapter
        if (isServer !=null) {
            val adapter = isServer
            adapter.isEditable = activity.hasChatEntity
        }
        val adapter = activity.messageAdapter
        if (adapter !=null) {
            // lastPosition receives the remote user's uid.
            val lastPosition = resp.uid
            adapter.lastPosition = lastPosition
        }
        // Voice input is shown only when a chat identity was flagged and isService is false.
        if (activity.hasChatEntity && !activity.isService) {
            activity.binding.voiceContainer.visibility = View.VISIBLE
        } else {
            activity.binding.voiceContainer.visibility = View.GONE
        }

        activity.binding.recordPanel.visibility = View.VISIBLE
        val avatar = resp.avatar;
        // The avatar loads only when one is present and the activity is not destroyed.
        if ((avatar != null) && (!activity.isDestroyed())) {
            val imageView = activity.binding.imChatBackUserPhoto
            ImageUtils.loadAvatar(imageView, avatar);
        }
        activity.loadUserInfo()

        activity.scrollToBottom()

    }

    /**
     * Failure does only the intent parsing, so the views and remoteUser stay unchanged.
     */
    override fun onFailure(error: ApiException) {
        AppHelper.parseIntentJson(activity.intent.data)
    }

    /**
     * Runs when the request starts and dismisses the activity's dialog instead of showing one.
     */
    override fun onStart() {
          activity.dismissDialog()
    }
}
