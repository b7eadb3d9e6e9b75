/*
 * Holds one recommendation response with three lists. Two of them, live and items, share the
 * RecommendChatEntity type, and the third, model, holds ModelEntity entries. Every class here is
 * Serializable, and the outer class also implements BirthdayResp.
 */
package com.sollenix.salvia.api.resp

import com.sollenix.salvia.entity.LiveListItemEntity
import java.io.Serializable

class RecommendChatListResp : BirthdayResp, Serializable {

    /**
     * This list stays null until it is assigned, like items and model, so callers must null-check
     * it instead of expecting an empty list.
     */
    var live: ArrayList<RecommendChatEntity>? = null

    var items: ArrayList<RecommendChatEntity>? = null
    var model: ArrayList<ModelEntity>? = null

    /**
     * Text fields default to empty strings and numbers to 0, so a value that is never set reads as
     * blank or zero rather than null. Only tag, certification and skills can be null.
     */
    class RecommendChatEntity : Serializable {
        var nickname: String = ""
        var uid: Int = 0
        var title: String = ""
        var live_cover: String = ""
        var uri: String = ""
        var live_uri: String = ""
        var chat_uri: String = ""
        var live_type: String = ""
        var live_chating: String = ""
        var icon: String = ""
        var live_short_icon: String = ""
        var live_short_icon_traditional: String = ""
        var avatar: String = ""
        var country_flag: String = ""
        var label_icon: String = ""
        var tag: ArrayList<LiveListItemEntity.LiveTag>? = null
        var star: String = ""

        var chat_short_price: Int = 0
        var chat_short_min: Int = 0
        var price: Double = 0.0
        var evaluate_count: Int = 0
        var good_evaluate_count: Int = 0
        var look_num: Int = 0
        var status: Int = 0
        var on_line: Int = 0
        var gender: Int = 0
        var chat_type: Int = 0
        var is_new: Int = 0
        var certification: ArrayList<CertificationEntity>? = null
        var skills: ArrayList<String>? = null

        class CertificationEntity : Serializable {
            var name: String = ""
            var icon: String = ""
        }
    }

    class ModelEntity : Serializable {
        /**
         * Defaults to -1, so an unset type stays distinct from 0.
         */
        var type: Int = -1
        var name: String = ""
        var icon: String = ""
        var uri: String = ""
    }
}
