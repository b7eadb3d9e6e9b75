/*
 * Holds a call's details (the other user's ID, call id, time, type, price) and implements
 * BirthdayResp; every field starts with a default.
 */
package com.sollenix.salvia.entity

import com.sollenix.salvia.api.resp.BirthdayResp

class VoiceRequireBean:BirthdayResp{
    //对方ID
    var hisUid = "";
    //	通话id
    var channelName: String = "";
    //	时间
    var time: Int = 0;
    //	头像
    var avatar: String? = null;
    //	类型
    var call_type: Int = 0;
    //	级别
    var user_consumption_level: Int = 0;
    var price = 0.0;
    var all_consumption_img: String? = null;
    var name: String? = null;
    var toToken: String? = null;
    //开启动态id
    var postId: String = "";
    /**
     * r is the only string field that starts non-empty, defaulting to "voice".
     */
    var r:String = "voice"
}
