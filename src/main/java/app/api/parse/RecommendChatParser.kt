/*
 * Maps one already-parsed JSON object for a recommended chat host into a RecommendChatEntity, so
 * the caller owns the surrounding list and its error handling. Plain fields are always assigned,
 * falling back to 0, NaN or empty text when absent, while the optional ones guarded by has() keep
 * the entity's defaults. Nested arrays for skills, tags and certifications become lists, skipping
 * non-object entries where objects are expected.
 */
package app.api.parse

import com.sollenix.salvia.api.resp.RecommendChatListResp
import com.sollenix.salvia.entity.LiveListItemEntity

import org.json.JSONObject

/**
 * 解析推荐聊天实体信息。
 */
object RecommendChatParser {

    @JvmStatic
    fun parseRecommendChatEntity(o: JSONObject): RecommendChatListResp.RecommendChatEntity {
        val entity = RecommendChatListResp.RecommendChatEntity()
        entity.avatar = o.optString("avatar")
        entity.nickname = o.optString("nickname")
        entity.uid = o.optInt("uid")
        // optDouble yields NaN, not 0, when "price" is missing or not numeric.
        entity.price = o.optDouble("price")
        entity.uri = o.optString("uri")
        entity.live_uri = o.optString("live_uri")
        entity.chat_uri = o.optString("chat_uri")
        entity.status = o.optInt("status")
        entity.on_line = o.optInt("on_line")
        entity.title = o.optString("title")
        entity.live_cover = o.optString("live_cover")
        entity.live_type = o.optString("live_type")
        entity.live_chating = o.optString("live_chating")
        entity.look_num = o.optInt("look_num")
        entity.icon = o.optString("icon")
        entity.is_new = o.optInt("is_new")
        // Fields from here down to skills are copied only when their key exists, leaving the
        // entity's defaults otherwise.
        if (o.has("chat_type")) {
            entity.chat_type = o.optInt("chat_type")
        }
        if (o.has("chat_short_min")) {
            entity.chat_short_min = o.optInt("chat_short_min")
        }
        if (o.has("chat_short_price")) {
            entity.chat_short_price = o.optInt("chat_short_price")
        }
        if (o.has("good_evaluate_count")) {
            entity.good_evaluate_count = o.optInt("good_evaluate_count")
        }
        if (o.has("evaluate_count")) {
            entity.evaluate_count = o.optInt("evaluate_count")
        }
        if (o.has("gender")) {
            entity.gender = o.optInt("gender")
        }
        if (o.has("country_flag")) {
            entity.country_flag = o.optString("country_flag")
        }
        if (o.has("label_icon")) {
            entity.label_icon = o.optString("label_icon")
        }
        if (o.has("star")) {
            entity.star = o.optString("star")
        }
        if (o.has("skills")) {
            // has() is true even for a non-array value, so the null check keeps such a value from
            // being read as a list.
            val skills = o.optJSONArray("skills")
            if (skills != null) {
                val skillList = ArrayList<String>()
                for (j in 0 until skills.length()) {
                    skillList.add(skills.optString(j))
                }
                entity.skills = skillList
            }
        }
        // These two icons are assigned unconditionally, so an absent key gives empty text.
        entity.live_short_icon = o.optString("live_short_icon")
        entity.live_short_icon_traditional = o.optString("live_short_icon_traditional")

        // tag is optional: without an array here entity.tag is left unset.
        val tagArray = o.optJSONArray("tag")
        if (tagArray != null) {
            val tagList = ArrayList<LiveListItemEntity.LiveTag>()
            for (j in 0 until tagArray.length()) {
                val t = tagArray.optJSONObject(j)
                if (t != null) {
                    val tag = LiveListItemEntity.LiveTag()
                    tag.url = t.optString("url")
                    // Both ratios arrive scaled by 100: an aspect_ratio of 150 becomes 1.5 and a
                    // width_screen_ratio of 50 becomes 0.5, while a missing value gives NaN.
                    tag.setAspect_ratio(t.optDouble("aspect_ratio") / 100.0)
                    tag.setWidth_screen_ratio(t.optDouble("width_screen_ratio") / 100.0)
                    tagList.add(tag)
                }
            }
            entity.tag = tagList
        }

        // Certification entries that are not objects are dropped; each kept one supplies only an
        // icon and a name.
        val certificationArray = o.optJSONArray("certification")
        if (certificationArray != null) {
            val certList = ArrayList<RecommendChatListResp.RecommendChatEntity.CertificationEntity>()
            for (k in 0 until certificationArray.length()) {
                val c = certificationArray.optJSONObject(k)
                if (c != null) {
                    val cert = RecommendChatListResp.RecommendChatEntity.CertificationEntity()
                    cert.icon = c.optString("icon")
                    cert.name = c.optString("name")
                    certList.add(cert)
                }
            }
            entity.certification = certList
        }
        return entity
    }
}
