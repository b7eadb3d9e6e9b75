/*
 * Carries a nullable list of recommended users. Unlike RecommendChatListResp, neither this class
 * nor RecommendBean is declared Serializable.
 */
package com.sollenix.salvia.api.resp

class RecommendResp : BirthdayResp {
    var items: ArrayList<RecommendBean>? = null

    class RecommendBean {
        /**
         * Every field is nullable with no other default, so an unset value reads as null.
         */
        var user_id: Int? = null
        var is_follow: Int? = null;
        var avatar: String? = null;
        var nickname: String? = null;
        var skills: ArrayList<String>? = null;
        var good_evaluate_count: Int? = null;
        var on_line: Int? = null;
        var chat_time: Int? = null;
        var voice_uri: String? = null;
        var im_uri: String? = null;
        var uri: String? = null;
    }
}
