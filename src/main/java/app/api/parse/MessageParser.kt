/*
 * Turns the text of a live room message into a LiveMsgEntity, copying each top-level field with
 * JSONObject's opt getters. A missing key gives 0 or an empty string rather than an error. Nested
 * userInfo and gift objects become entity members only when present. Audience entries are added to
 * the entity's audience list.
 */
package app.api.parse

import com.sollenix.salvia.entity.LiveMsgEntity
import com.sollenix.salvia.entity.LiveUserInfo
import com.sollenix.salvia.entity.LiveViewerEntity
import org.json.JSONObject

/** Reads a live room RTM message, the JSON that LiveRoomManager.toJson writes. */
object MessageParser {
    @JvmStatic
    fun parse(text: String): LiveMsgEntity {
        // Text that is not a JSON object throws JSONException here, before any field is read.
        val json = JSONObject(text)
        val entity = LiveMsgEntity()
        entity.type = json.optInt("type")
        entity.name = json.optString("name")
        entity.text = json.optString("text")
        entity.imgUrl = json.optString("imgUrl")
        entity.avatar = json.optString("avatar")
        entity.uid = json.optInt("uid")
        entity.targetUid = json.optInt("targetUid")
        entity.lmId = json.optInt("lmId")
        entity.lmStatus = json.optInt("lmStatus")
        entity.duration = json.optInt("duration")
        entity.lmAvatar = json.optString("lmAvatar")
        entity.lmChannel = json.optString("lmChannel")
        entity.identifier = json.optInt("identifier")
        entity.liveLMDuartionTime = json.optInt("liveLMDuartionTime")
        entity.liveLMFreeTime = json.optInt("liveLMFreeTime")
        entity.lvImageUrl = json.optString("lvImageUrl")
        val info = json.optJSONObject("userInfo")
        if (info != null) {
            // fanLevel falls back to -1 rather than 0, so a missing level stays apart from a level
            // of 0.
            entity.userInfo = LiveUserInfo(info.optString("lvImageUrl"), info.optInt("fanLevel", -1))
        }
        val gift = json.optJSONObject("gift")
        if (gift != null) {
            val g = LiveMsgEntity.Gift()
            g.giftUrl = gift.optString("giftUrl")
            g.svgUrl = gift.optString("svgUrl")
            g.giftCnt = gift.optInt("giftCnt")
            g.giftName = gift.optString("giftName")
            entity.gift = g
        }
        val audience = json.optJSONArray("audience")
        if (audience != null) {
            for (i in 0 until audience.length()) {
                // Audience entries that are not JSON objects are skipped, not counted as empty
                // viewers.
                val item = audience.optJSONObject(i) ?: continue
                val viewer = LiveViewerEntity()
                viewer.uid = item.optInt("uid")
                viewer.avatar = item.optString("avatar")
                entity.audience.add(viewer)
            }
        }
        return entity
    }
}
