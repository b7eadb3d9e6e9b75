/*
 * Request body for a message: content plus a type code (1 text, 4 feedback).
 */
package com.sollenix.salvia.entity

data class LiveMarkBody(
    var content:String,
    var type:Int//消息类型1-文字消息4-留言反馈
)
