/*
 * Holds profile, follow, ban and chat price fields for one user as a mutable value; every property
 * has a default, so Kotlin also generates a no-argument constructor.
 */
package com.sollenix.salvia.api.resp

data class LiveUserResp(
    var uid: Int? = 0,
    var avatar: String? = "",
    var nickname: String? = "",
    var isFollow: Boolean? = false,
    var followingCnt:Int? = 0,
    var followerCnt:Int? = 0,
    var sign:String? = "",
    var tags:ArrayList<String>? = arrayListOf(),
    var chatConsumptionImg: String? = "",
    var askConsumptionImg: String? = "",
    var allConsumptionImg: String? = "",
    var ratio:String = "",
    var is_ban:Int? = 0,
    var astroName:String = "",
    var is_black:Int? = 0,
    var can_give_time:Int? = 0,
    var is_patrol:Int = 0,
    var user_consumption_level:Int = -1,
    var chat_type:Int = 0,
    var chat_short_price:Int = 0,
    var chat_short_min:Int = 0,
    var share_url:String = "",
): BirthdayResp
