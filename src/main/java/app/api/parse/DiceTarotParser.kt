/*
 * Converts API JSON strings into response objects for dice results, a live user's profile, message
 * boxes and tarot readings. Each method builds a fresh object and copies fields with org.json's
 * opt getters, so a missing key yields 0 or empty text instead of an error, and lists keep the
 * order of the source arrays. Dice and tarot expect an object whose "result" key holds an array,
 * message boxes expect a bare array, and the live user is a single object. Malformed JSON text
 * makes the JSONObject or JSONArray constructor throw JSONException.
 */
package app.api.parse

import com.sollenix.salvia.api.resp.DiceDetailResp
import com.sollenix.salvia.api.resp.LiveUserResp
import com.sollenix.salvia.api.resp.MessageBoxResp
import com.sollenix.salvia.api.resp.QiniuUploadResp
import com.sollenix.salvia.api.resp.TarotDetailResp
import com.sollenix.salvia.api.resp.TarotDisabuseResp
import com.sollenix.salvia.entity.DiceDetailEntity
import com.sollenix.salvia.entity.MessageBox
import com.sollenix.salvia.entity.TextAttr

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 解析骰子详情、直播用户信息、消息盒子以及塔罗牌释义等数据。
 */
object DiceTarotParser {

    @JvmStatic
    @Throws(JSONException::class)
    fun parseDiceDetail(s: String): DiceDetailResp {
        val resp = DiceDetailResp()
        val root = JSONObject(s)
        // Without a "result" array the response's items stay unset rather than becoming an empty
        // list.
        if (root.optJSONArray("result") != null) {
            val items = ArrayList<DiceDetailEntity>()
            val array = root.optJSONArray("result")
            for (i in 0 until array.length()) {
                val entity = DiceDetailEntity()
                // Each element is read as an object whose fields are flat, with the image data
                // stored beside the entry's text.
                val obj = array.optJSONObject(i)
                entity.id = obj.optInt("id")
                entity.type = obj.optInt("type")
                entity.name = obj.optString("s_name")
                entity.content = obj.optString("content")
                entity.icon = obj.optString("icon")

                // The image metadata is wrapped in an upload response tagged with the entry's id,
                // so both carry the same number.
                val resource = QiniuUploadResp()
                resource.tid = entity.id
                resource.url = obj.optString("url")
                resource.width = obj.optInt("width")
                resource.height = obj.optInt("height")
                resource.orientation = obj.optString("orientation")
                entity.image = resource

                // keywords is assigned only when the key is present; otherwise the entity keeps
                // whatever default it has.
                if (obj.has("keywords")) {
                    val keywords = ArrayList<String>()
                    val kwArray = obj.optJSONArray("keywords")
                    for (k in 0 until kwArray.length()) {
                        keywords.add(kwArray.optString(k))
                    }
                    entity.keywords = keywords
                }
                items.add(entity)
            }
            resp.items = items
        }
        return resp
    }

    @JvmStatic
    fun parseLiveUser(s: String): LiveUserResp {
        val u = LiveUserResp()
        val o = JSONObject(s)
        u.uid = o.optInt("user_id")
        u.avatar = o.optString("avatar")
        u.nickname = o.optString("nickname")
        u.astroName = o.optString("astro_name")
        // An "is_follow" of 1 means following; 0, a missing key or any other value means not.
        run {
            val isFollow = o.optInt("is_follow")
            u.isFollow = isFollow == 1
        }
        u.followingCnt = o.optInt("following_cnt")
        u.followerCnt = o.optInt("follower_cnt")
        u.sign = o.optString("signature")
        u.chatConsumptionImg = o.optString("chat_consumption_img")
        u.askConsumptionImg = o.optString("ask_consumption_img")
        u.allConsumptionImg = o.optString("all_consumption_img")
        u.ratio = o.optString("ratio")
        u.is_ban = o.optInt("is_ban")
        u.is_black = o.optInt("is_black")
        u.can_give_time = o.optInt("can_give_time")
        u.share_url = o.optString("share_url")
        // These three chat fields are assigned only when present, so their defaults in
        // LiveUserResp survive otherwise, unlike the fields above, which fall back to 0 or empty
        // text.
        if (o.has("chat_type")) {
            u.chat_type = o.optInt("chat_type")
        }
        if (o.has("chat_short_price")) {
            u.chat_short_price = o.optInt("chat_short_price")
        }
        if (o.has("chat_short_min")) {
            u.chat_short_min = o.optInt("chat_short_min")
        }
        if (o.has("tags")) {
            val array = o.optJSONArray("tags")
            // An empty tags array leaves tags unset, the same as a missing key.
            if (array.length() > 0) {
                val tags = ArrayList<String>()
                for (i in 0 until array.length()) {
                    tags.add(array.optString(i))
                }
                u.tags = tags
            }
        }
        return u
    }

    @JvmStatic
    @Throws(org.json.JSONException::class)
    fun parseMessageBoxes(s: String): MessageBoxResp {
        val resp = MessageBoxResp()
        // The input is a top-level JSON array with one element per box, added to the response in
        // that order.
        val array = JSONArray(s)
        for (i in 0 until array.length()) {
            // getJSONObject throws JSONException for a non-object element, which aborts the whole
            // parse rather than skipping that box.
            val obj = array.getJSONObject(i)
            val box = MessageBox()
            box.id = obj.optString("id")
            box.setThread_id(obj.optInt("thread_id"))
            box.title = obj.optString("title")
            box.icon = obj.optString("icon")
            box.content = obj.optString("content")
            box.setUnread_cnt(obj.optInt("unread_cnt"))
            // The timestamp is read as a long; a missing value gives 0.
            box.ts = obj.optLong("ts")
            box.setOtherId(obj.optInt("other_id"))
            box.uri = obj.optString("uri")

            // Each attribute's color and text become a TextAttr appended to the box in array
            // order.
            if (obj.has("attrs")) {
                val attrs = obj.optJSONArray("attrs")
                for (j in 0 until attrs.length()) {
                    val attr = attrs.getJSONObject(j)
                    val textAttr = TextAttr()
                    textAttr.color = attr.optInt("color")
                    textAttr.text = attr.optString("text")
                    box.addTextAttr(textAttr)
                }
            }
            resp.addMessage(box)
        }
        return resp
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun parseTarotDetails(json: String): TarotDisabuseResp {
        val resp = TarotDisabuseResp()
        val root = JSONObject(json)
        // Same envelope as parseDiceDetail: entries of the "result" array, each mapped to a
        // TarotDetailResp and collected under items in array order.
        if (root.optJSONArray("result") != null) {
            val items = ArrayList<TarotDetailResp>()
            val array = root.optJSONArray("result")
            for (i in 0 until array.length()) {
                val o = array.optJSONObject(i)
                val entity = TarotDetailResp()
                entity.setId(o.optInt("id"))
                entity.setName(o.optString("name"))
                entity.setImage(o.optString("image"))
                entity.setSign(o.optString("sign"))
                entity.setArgot(o.optString("argot"))
                entity.setPosition(o.optInt("position"))
                entity.setWidth(o.optInt("width"))
                entity.setHeight(o.optInt("height"))
                entity.setOrientation(o.optString("orientation"))
                items.add(entity)
            }
            resp.setItems(items)
        }
        return resp
    }
}
