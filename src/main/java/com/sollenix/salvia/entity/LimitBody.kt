/*
 * Request body naming the target user uid and a limit type code from 1 to 3.
 */
package com.sollenix.salvia.entity

data class LimitBody(
    var uid:Int,
    var type:Int, //1：私信用户
                  //2：开启私密日记
                  //3：黑名单(好友、私信聊天)
)
