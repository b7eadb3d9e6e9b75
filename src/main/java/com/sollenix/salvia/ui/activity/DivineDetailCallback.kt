/*
 * Loads a divination spread's detail for DivineDetailActivity. A loading dialog shows on start and
 * is dismissed on success or failure. On success the Gson JsonObject is turned back into text and
 * reparsed with org.json, building a DivineDetailResp from the "data" object with its masters and
 * card slots. That response fills the title and text views, loads the icon and the traditional
 * image with Glide, and wires the image tap to a full-screen preview and the try button to the
 * spread game. A reply without "data" binds nothing.
 */
package com.sollenix.salvia.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.google.gson.JsonObject
import com.sollenix.salvia.api.resp.DivineDetailResp
import com.sollenix.salvia.entity.ImageBean
import com.sollenix.salvia.entity.User
import org.json.JSONArray
import org.json.JSONObject
import app.api.ApiException
import app.api.BaseObserver
import java.util.ArrayList

class DivineDetailCallback(val activity: DivineDetailActivity) : BaseObserver<Any?>() {
    override fun onSuccess(data: Any?) {
        val jsonObject: JsonObject = data as JsonObject
        // The dialog is dismissed before the isFinishing check, so it closes even when the screen
        // is already going away and nothing else is bound.
        activity.dismissLoadingDialog()
        if (activity.isFinishing) {
            return
        }
        val json: String = jsonObject.toString()
        val jsonObj = JSONObject(json)
        val respData = if (jsonObj.has("data")) {
            val dataObj: JSONObject = jsonObj.optJSONObject("data")
            val masters: ArrayList<User> = ArrayList<User>()
            // Each master becomes a User. Missing fields fall back to org.json's opt defaults: 0
            // for numbers and an empty string for text.
            if (dataObj.has("masters")) {
                val masterArray: JSONArray = dataObj.optJSONArray("masters")
                val length: Int = masterArray.length()
                var i = 0
                while (i < length) {
                    val item: JSONObject = masterArray.optJSONObject(i)
                    val user = User()
                    user.id = item.optInt("uid")
                    user.avatar = item.optString("avatar")
                    user.name = item.optString("nickname")
                    user.orderCnt = item.optInt("order_cnt")
                    user.ascription = item.optInt("ascription")
                    val keywords = ArrayList<String>()
                    // Keywords keep the array's order, and a master without the key gets an empty
                    // list.
                    if (item.has("keywords")) {
                        val kwArray: JSONArray = item.optJSONArray("keywords")
                        val kwLength: Int = kwArray.length()
                        var j = 0
                        while (j < kwLength) {
                            keywords.add(kwArray.optString(j))
                            j++
                        }
                    }
                    user.keywords = keywords
                    masters.add(user)
                    i++
                }
            }
            val cards: ArrayList<ImageBean> = ArrayList<ImageBean>()
            if (dataObj.has("cards")) {
                val cardsJson: JSONArray = dataObj.optJSONArray("cards")
                val cardsLength: Int = cardsJson.length()
                if (0 <= cardsLength) {
                    var i = 0
                    // The loop runs i from 0 up to and including cardsLength. optJSONObject
                    // returns null for an index beyond the array or a non-object entry, so the
                    // null check skips those.
                    while (true) {
                        val item: JSONObject? = cardsJson.optJSONObject(i)
                        if (item != null) {
                            val bean = ImageBean()
                            // Each of these four values is divided by 100; for example, an x of 25
                            // becomes 0.25 and an aspect_ratio of 150 becomes 1.5. A missing key
                            // gives NaN from optDouble, and that stays NaN.
                            bean.aspect_ratio = item.optDouble("aspect_ratio") / 100.0
                            bean.width_screen_ratio = item.optDouble("width_screen_ratio") / 100.0
                            bean.x = item.optDouble("x") / 100.0
                            bean.y = item.optDouble("y") / 100.0
                            bean.index = item.optInt("index")
                            cards.add(bean)
                        }
                        if (i == cardsLength) break
                        i++
                    }
                }
            }
            DivineDetailResp(
                dataObj.optString("cover"),
                dataObj.optString("title"),
                dataObj.optString("method"),
                dataObj.optString("introduce"),
                dataObj.optString("subtitle"),
                dataObj.optString("icon"),
                dataObj.optString("image"),
                dataObj.optString("traditional_image"),
                dataObj.optString("content"),
                masters,
                cards
            )
        } else {
            null
        }
        if (respData != null) {
            activity.binding.tvTitle.setText(respData.title)
            activity.binding.tvMethod.setText(respData.method)
            activity.binding.tvIntroduce.setText(respData.introduce)
            activity.binding.tvSubtitle.setText(respData.subtitle)
            activity.binding.tvContent.setText(respData.content)
            // The icon request is center-cropped straight into ivIcon. The traditional image is
            // loaded as a Bitmap and handed to DivineDetailImageTarget together with the response.
            val glideRequest = Glide.with(activity)
                .load(respData.icon)
                .centerCrop() as RequestBuilder<Drawable>
            glideRequest.into(activity.binding.ivIcon)
            val traditionalGlideRequest: RequestBuilder<Bitmap> = Glide.with(activity)
                .asBitmap()
                .load(respData.traditional_image)
            traditionalGlideRequest.into(DivineDetailImageTarget(activity, respData))
            // Mode 0 of MultiActionClickListener2 opens respData.image in ForumPreviewActivity.
            activity.binding.ivImage.setOnClickListener(MultiActionClickListener2(0, activity, respData))
            // Trying the spread plays it: its card slots and reading, the spread's id and the page's
            // tag go to the spread game.
            activity.binding.imageTry.setOnClickListener {
                activity.startActivity(
                    Intent(activity, TarotDivineGameActivity::class.java)
                        .putExtra("divine", respData.cards)
                        .putExtra("content", respData.content)
                        .putExtra("cid", activity.recordId)
                        .putExtra("r", activity.introKey)
                )
            }
        }
    }

    override fun onFailure(e: ApiException) {
        activity.dismissLoadingDialog()
    }

    override fun onStart() {
        activity.showLoadingDialog()
    }
}
