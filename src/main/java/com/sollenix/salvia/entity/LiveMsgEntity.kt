/*
 * Holds one live-room message as mutable fields with defaults: an integer type code picked from
 * the companion constants, plus sender, link-mic, gift, timing and audience data. The name and
 * text getters turn a stored null into an empty string. hasGift checks the nested Gift to decide
 * whether a gift is present.
 */
package com.sollenix.salvia.entity

import android.text.TextUtils
import com.sollenix.salvia.api.resp.BirthdayResp

class LiveMsgEntity : BirthdayResp {

    companion object {
        /*** 聊天文字 */
        const val TYPE_TEXT = 0
        /*** 图片 */
        const val TYPE_IMG = 1 //图片
        /*** 用户爱心 */
        const val TYPE_STAR = 2 // 用户爱心
        /*** 新粉丝 */
        const val TYPE_FOLLOW = 3 // 关注
        /*** 背景图 */
        const val TYPE_BG = 4 // 背景图

        /*** 主播消息 */
        const val TYPE_NOTICE = 5
        /*** 连麦开始 */
        const val TYPE_LMSTART = 6// 连麦
        /** 连麦结束 */
        const val TYPE_LMEND = 7 //连麦结束
        /***直播结束 */
        const val TYPE_LIVE_FINISH = 8
        /** 直播进入 */
        const val TYPE_LIVE_ENTER = 9 //	直播进入
        /*** 直播观众数 */
        const val TYPE_LIVE_VIEWERS = 10 //	直播观众数
        /** 直播禁言 */
        const val TYPE_LIVE_BAN = 11 //	直播禁言
        /** 直播禁言删除 */
        const val TYPE_LIVE_BAN_DELETE = 13 //	直播禁言删除
        /*** 直播限制用户 */
        const val TYPE_LIVE_LIMIT = 12 //	直播限制用户
        /** 直播赠送免费时长 */
        const val TYPE_LIVE_GIVE_FREE_TIME = 14 //	直播赠送免费时长
        /*** 链接错误 */
        const val TYPE_LIVE_ERROR_IN = 15       //链接错误
        /*** 礼物 */
        const val TYPE_LIVE_GIFT = 16          //礼物
        /** 重新进入房间 */
        const val TYPE_LIVE_RE_ENTER = 17     //重新进入房间
        /*** 连麦队列刷新 */
        const val TYPE_LIVE_QUEUE_UPDATE = 18   //连麦队列刷新
        /*** 聊天中 */
        const val TYPE_LIVE_CHATING = 19
        /*** 角色切换通知 */
        const val TYPE_LIVE_ROLE_CHANGE_NOTIFY = 20 //角色切换通知
        /*** 断连通知 */
        const val TYPE_LIVE_CONNECTING = 21       //断连通知
        /*** 断连退出 */
        const val TYPE_LIVE_DISCONNECT = 22       //断连退出
        /*** 余额不足 */
        const val TYPE_NO_BALANCE = 25            //余额不足

        /*** 观众 */
        const val IDENTIFIER_AUDIENCE = 0 //	观众
        /*** 主播 */
        const val IDENTIFIER_BROADCASTER = 1//  主播
        /*** 连麦用户 */
        const val IDENTIFIER_LMAUDIENCE = 2//  连麦用户
        /*** 密探 */
        const val IDENTIFIER_POLICE = 3//  密探
    }

    var imgUrl: String = ""
    var type: Int = 0
    var userInfo: LiveUserInfo? = null
    var uid: Int = 0
    /**
     * Reading this property never gives null, even though null can be assigned; avatar has no such
     * getter and can still read as null.
     */
    var name: String? = null
        get() = if (field == null) "" else field
    var avatar: String? = null
    var text: String? = null
        get() = if (field == null) "" else field
    var lmId: Int = 0
    var gift: Gift? = null
    var identifier: Int = 0
    var lmStatus: Int = 0
    var duration: Int = 0
    //直播剩余免费时长
    var liveLMFreeTime = 0
    //直播总时长
    var liveLMDuartionTime = 0
    var lmAvatar: String? = null
    var lmChannel: String? = null
    /**
     * Starts as an empty list, so callers can iterate it without a null check.
     */
    var audience = ArrayList<LiveViewerEntity>();
    var sendTime: Int = 0
    var targetUid: Int = 0
    /**
     * Set once at construction to the current time in milliseconds as a string, so two messages
     * built in the same millisecond get the same msgID unless one is reassigned.
     */
    var msgID = "${System.currentTimeMillis()}"
    var lvImageUrl = ""

    /**
     * Returns false when gift is null, or when both giftUrl and svgUrl are empty and giftCnt is 0;
     * any other case is true. For example, empty URLs with giftCnt 3 give true. TextUtils.isEmpty
     * counts null and "" alike.
     */
    fun hasGift(): Boolean {
        if (gift == null) {
            return false
        }
        if (TextUtils.isEmpty(gift?.giftUrl) && TextUtils.isEmpty(gift?.svgUrl)) {
            val allNumber = gift?.giftCnt == 0
            if (allNumber) {
                return false
            }
        }
        return true
    }


    /**
     * A freshly built Gift has empty URLs and a count of 0, so hasGift returns false for it until
     * a field is set.
     */
    class Gift {
        var giftUrl = ""
        var giftCnt: Int = 0
        var svgUrl =""
        var giftName = ""
    }
}
