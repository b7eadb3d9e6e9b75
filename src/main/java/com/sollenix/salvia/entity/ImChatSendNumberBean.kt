/*
 * Holds the chat-quota state: a limit flag, the follow display mode (0, 1 or 2) and the remaining
 * and total counts. Only recharge_tips has a public setter; the other fields are read-only outside
 * the class.
 */
package com.sollenix.salvia.entity

class ImChatSendNumberBean {
    var is_limit:Int = 0
        private set

    var is_follow:Int = 0 //0-不展示1-展示2-展示查看超出次数
        private set

    var no_follow_number:Int = 0 //未关注时展示剩余次数
        private set

    var follow_number:Int = 0 //关注可对话次数
        private set

    var number:Int = 0 //总的可对话次数
        private set

    var recharge_tips: String? = null
}
